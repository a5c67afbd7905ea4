/*
 * Pins down the small helpers the screens use to parse replies and check forms:
 * StringSplitter.split with its tokenCount field, the AppUtils XML readers and the field-format
 * checks. Most assertions pair an accepted input with a refused one, or a found element with an
 * empty result.
 */
package com.IxtaNor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the screens rest on: reply splitting, the XML readers and the form checks. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void splitKeepsOrDropsEmptyPiecesButNeverATrailingOne() {
        assertArrayEquals(new String[] {"", "March", "2025"}, StringSplitter.split("-March-2025", '-', true));
        // A trailing separator adds no empty piece, so "a$$b$" gives three pieces, and tokenCount
        // holds the count from the last split.
        assertArrayEquals(new String[] {"a", "", "b"}, StringSplitter.split("a$$b$", '$', true));
        assertEquals(3, StringSplitter.tokenCount);
        // With false, leading and doubled separators leave nothing: "$a$$b" gives a and b.
        assertArrayEquals(new String[] {"a", "b"}, StringSplitter.split("$a$$b", '$', false));
        assertEquals(0, StringSplitter.split("", '|', true).length);
        assertEquals(0, StringSplitter.tokenCount);
    }

    @Test
    public void xmlReadersFindTheFirstElementOrGiveEmpty() {
        String xml = "<response><status>1</status><wadh>w1</wadh><x><wadh>w2</wadh></x><PidData a=\"1\"><Resp/></PidData></response>";
        // The first wadh in document order wins over the nested one.
        assertEquals("w1", AppUtils.getXmlElementText(xml, "wadh"));
        assertEquals("", AppUtils.getXmlElementText(xml, "sessionid"));
        // An unclosed or missing element, or a null document, gives an empty string.
        assertEquals("", AppUtils.getXmlElementText("<a><b>unclosed", "c"));
        assertEquals("", AppUtils.getXmlElementText(null, "status"));
        // getXmlElement returns the whole element, with its tags and attributes.
        assertEquals("<PidData a=\"1\"><Resp/></PidData>", AppUtils.getXmlElement(xml, "PidData"));
        // The tag name must match exactly, so Pid does not match PidData.
        assertEquals("", AppUtils.getXmlElement(xml, "Pid"));
    }

    @Test
    public void formChecks() {
        assertTrue(AppUtils.isSixDigits("560001"));
        assertFalse(AppUtils.isSixDigits("56000"));
        assertFalse(AppUtils.isSixDigits("56000A"));
        // isAlphabetic accepts digits and spaces, while isAlphabeticWithSpaces below refuses
        // digits.
        assertTrue(AppUtils.isAlphabetic("12 MG Road"));
        assertTrue(AppUtils.isAlphabeticWithSpaces("Bengaluru Urban"));
        assertFalse(AppUtils.isAlphabeticWithSpaces("Ward 12"));
        assertTrue(AppUtils.isAlphanumeric("ABCPP1234K"));
        // A space is refused.
        assertFalse(AppUtils.isAlphanumeric("ABC PP"));
        assertTrue(AppUtils.isValidEmail("a.b@example.com"));
        assertFalse(AppUtils.isValidEmail("a.b@"));
    }
}
