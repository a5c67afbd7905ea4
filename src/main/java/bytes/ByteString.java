/*
 * Wraps a byte array and derives text, Base64, hex, case-changed, reversed and sliced copies from
 * it. The UTF-8 string and the hash are cached on first use. Every method that builds a new
 * ByteString hands it a fresh array, because the constructor keeps whatever array it is given.
 * write links the array into a Buffer as a borrowed segment. equals and rangeEquals route the
 * comparison through the other object, so a subclass's own rangeEquals reads its bytes.
 */
package bytes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/** An immutable sequence of bytes. */
public class ByteString {
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
  final byte[] data;
  /**
   * A content hash of exactly 0 looks the same as not yet computed, so such data is hashed again
   * on each call.
   */
  transient int hash; // 0 until computed
  transient String utf8; // null until computed

  ByteString(byte[] data) {
    this.data = data; // Not copied: the caller gives up the array.
  }

  public String utf8() {
    String result = utf8;
    // Two threads may each build the string at once; the results are equal, so whichever is stored
    // serves.
    return result != null ? result : (utf8 = new String(data, StandardCharsets.UTF_8));
  }

  public String base64() {
    return Base64.getEncoder().encodeToString(data);
  }

  public String hex() {
    char[] result = new char[data.length * 2];
    int c = 0;
    for (byte b : data) {
      // The shift sign-extends negative bytes, so the mask keeps only the high nibble. For
      // example, 0xAB is -85, -85 >> 4 is -6, and -6 & 0xf is 10, which gives 'a'.
      result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
      result[c++] = HEX_DIGITS[b & 0xf];
    }
    return new String(result);
  }

  public ByteString toAsciiLowercase() {
    byte[] lowercase = data.clone();
    for (int i = 0; i < lowercase.length; i++) {
      // Only the ASCII range A-Z changes; bytes of multi-byte UTF-8 characters are negative and
      // stay as they are.
      if (lowercase[i] >= 'A' && lowercase[i] <= 'Z') lowercase[i] += 'a' - 'A';
    }
    return new ByteString(lowercase);
  }

  public ByteString toAsciiUppercase() {
    byte[] uppercase = data.clone();
    for (int i = 0; i < uppercase.length; i++) {
      if (uppercase[i] >= 'a' && uppercase[i] <= 'z') uppercase[i] -= 'a' - 'A';
    }
    return new ByteString(uppercase);
  }

  public ByteString copy() {
    return new ByteString(data.clone());
  }

  public ByteString substring(int beginIndex, int endIndex) {
    // The count is endIndex - beginIndex, so an end before the begin makes it negative and throws.
    // On size 5, substring(2, 5) copies three bytes.
    Util.checkOffsetAndCount(data.length, beginIndex, endIndex - beginIndex);
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  public ByteString reverse() {
    byte[] reversed = new byte[data.length];
    for (int i = 0; i < data.length; i++) reversed[i] = data[data.length - 1 - i];
    return new ByteString(reversed);
  }

  public byte[] toByteArray() {
    return data.clone();
  }

  /** The bytes without a copy; callers must not change them. */
  byte[] internalArray() {
    return data;
  }

  public int size() {
    return data.length;
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    // Swaps the roles so the array overload runs on other: the bounds are checked against other's
    // size, and other's own, possibly overridden, method does the reading.
    return other.rangeEquals(otherOffset, data, offset, byteCount);
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // All four bounds are tested before any byte is read, so an out-of-range request returns false
    // instead of throwing.
    return offset >= 0 && offset <= data.length - byteCount && otherOffset >= 0
        && otherOffset <= other.length - byteCount
        && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  /** Appends these bytes to the buffer as one segment that shares the array. */
  void write(Buffer buffer) {
    // shared true and owner false mark the array as borrowed, so the segment may not append into
    // it.
    Segment segment = new Segment(data, 0, data.length, true, false);
    if (buffer.head == null) {
      // The first segment is the whole ring: it is its own next and prev.
      buffer.head = segment.next = segment.prev = segment;
    } else {
      // head.prev is the tail, so pushing after it appends at the end.
      buffer.head.prev.push(segment);
    }
    buffer.size += data.length;
  }

  @Override public boolean equals(Object o) {
    // The comparison runs through o's rangeEquals, so a subclass decides how its own bytes are
    // read.
    return o == this
        || o instanceof ByteString && ((ByteString) o).size() == data.length
            && ((ByteString) o).rangeEquals(0, data, 0, data.length);
  }

  @Override public int hashCode() {
    int result = hash;
    return result != 0 ? result : (hash = Arrays.hashCode(data));
  }

  @Override public String toString() {
    return "[size=" + data.length + " hex=" + hex() + "]";
  }
}
