/*
 * Builds a buffer whose segment edges fall at bytes 3 and 7. Its middle segment starts two bytes
 * into its array, and three extra bytes follow the twelfth. The tests check that a
 * SegmentedByteString over 12 bytes equals and hashes like the same bytes in one array, reads and
 * compares ranges across edges, refuses a byte past its count, and writes exactly its count into a
 * new buffer.
 */
package bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SegmentedByteStringTest {
    private static final byte[] TEXT = "abcdefghijkl".getBytes(StandardCharsets.UTF_8);

    /** "abc" | "defg" | "hijkl" + "XYZ" beyond the count, the middle one read from an offset. */
    private static SegmentedByteString segmented() {
        Buffer buffer = new Buffer();
        new ByteString("abc".getBytes(StandardCharsets.UTF_8)).write(buffer);
        // pos 2 and limit 6 leave out the two leading underscores, so the view must honour pos.
        Segment middle = new Segment("__defg".getBytes(StandardCharsets.UTF_8), 2, 6, false, true);
        // push links the segment but does not touch the Buffer, so size is raised by hand.
        buffer.head.prev.push(middle);
        buffer.size += 4;
        // Eight bytes go in, so buffer.size becomes 15 while the view covers 12, and XYZ lies past
        // the end.
        new ByteString("hijklXYZ".getBytes(StandardCharsets.UTF_8)).write(buffer);
        return new SegmentedByteString(buffer, TEXT.length);
    }

    @Test
    public void equalsAndHashesLikeTheSameBytesInOnePiece() {
        ByteString whole = new ByteString(TEXT.clone());
        SegmentedByteString segmented = segmented();
        assertEquals(whole, segmented);
        assertEquals(segmented, whole);
        assertEquals(whole.hashCode(), segmented.hashCode());
        // Differs only in the last byte, which sits in the third segment.
        assertFalse(segmented.equals(new ByteString("abcdefghijkX".getBytes(StandardCharsets.UTF_8))));
        assertArrayEquals(TEXT, segmented.toByteArray());
        assertEquals("abcdefghijkl", segmented.utf8());
    }

    @Test
    public void readsAndComparesAcrossSegmentEdges() {
        SegmentedByteString segmented = segmented();
        for (int i = 0; i < TEXT.length; i++)
            assertEquals(TEXT[i], segmented.getByte(i));
        // Offset 1 with 7 bytes spans all three segments: bc, defg, h.
        assertTrue(segmented.rangeEquals(1, "bcdefgh".getBytes(StandardCharsets.UTF_8), 0, 7));
        assertTrue(segmented.rangeEquals(2, new ByteString("cdefghij".getBytes(StandardCharsets.UTF_8)), 0, 8));
        assertFalse(segmented.rangeEquals(2, "cdeXgh".getBytes(StandardCharsets.UTF_8), 0, 6));
        // Bytes 10..12 reach one past the count of 12, so the result must be false even though X
        // follows in the array.
        assertFalse(segmented.rangeEquals(10, "klX".getBytes(StandardCharsets.UTF_8), 0, 3));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void aByteBeyondTheCountIsRefused() {
        // Index 12 holds X in the underlying array but is past the count.
        segmented().getByte(TEXT.length);
    }

    @Test
    public void writesItselfIntoAnotherBuffer() {
        Buffer copy = new Buffer();
        segmented().write(copy);
        // Only the 12 counted bytes are written.
        assertEquals(TEXT.length, copy.size);
        assertEquals("abcdefghijkl", new SegmentedByteString(copy, TEXT.length).utf8());
    }
}
