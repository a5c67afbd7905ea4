/*
 * Each write adds one borrowed segment, so the view spans three segments. The program prints how
 * the view compares, hashes, reads and converts against a single ByteString holding the same text.
 */
package bytes;

import java.nio.charset.StandardCharsets;

/**
 * Example: fills a Buffer from three byte strings, views it as one SegmentedByteString, reads and
 * converts it, and writes it into another buffer.
 */
public class SegmentedByteStringExample {
  public static void main(String[] args) {
    Buffer buffer = new Buffer();
    for (String part : new String[] {"Hello, ", "segmented ", "world"}) {
      new ByteString(part.getBytes(StandardCharsets.UTF_8)).write(buffer);
    }
    // The count is buffer.size, 22 bytes: 7 + 10 + 5.
    SegmentedByteString segmented = new SegmentedByteString(buffer, (int) buffer.size);
    ByteString whole = new ByteString("Hello, segmented world".getBytes(StandardCharsets.UTF_8));

    System.out.println("segments: " + segmented.segments.length + ", size: " + segmented.size());
    System.out.println("equals one ByteString: " + segmented.equals(whole) + " / " + whole.equals(segmented));
    System.out.println("same hash: " + (segmented.hashCode() == whole.hashCode()));
    // "Hello, " is 7 bytes, so indexes 6, 7 and 8 read the space, then 's' and 'e' from the second
    // segment.
    System.out.println("bytes 6..8 across the first edge: \"" + (char) segmented.getByte(6)
        + (char) segmented.getByte(7) + (char) segmented.getByte(8) + "\"");
    // Offset 15 lies in the second segment (bytes 7 to 16), so the 7-byte range 15..21 ends in the
    // third.
    System.out.println("\"d world\" across the second edge: "
        + segmented.rangeEquals(15, "d world".getBytes(StandardCharsets.UTF_8), 0, 7));
    System.out.println("utf8: " + segmented.utf8());
    System.out.println("hex: " + segmented.hex());

    Buffer copy = new Buffer();
    segmented.write(copy);
    System.out.println("written to another buffer: " + copy.size + " bytes, "
        + new SegmentedByteString(copy, (int) copy.size).utf8());
  }
}
