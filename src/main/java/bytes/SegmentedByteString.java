/*
 * Presents the first byteCount bytes of a Buffer as a ByteString without copying them. The
 * constructor walks the buffer's segment list, keeps each segment's data array, and records in
 * directory the cumulative end offset and start position of each segment. getByte and both
 * rangeEquals methods use segmentIndex, a binary search over the cumulative ends, to map a logical
 * offset to an array and a position within it. hashCode, toByteArray and write walk every segment
 * in order, and most other operations copy into a flat ByteString via toByteString and delegate to
 * it.
 */
package bytes;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {
  final transient byte[][] segments; //各段的 data 数组
  final transient int[] directory; //前半部分: 各段累计结束位置; 后半部分: 各段在 data 中的起始位置
  /**
   * Makes two passes over the same segments: the first only counts how many are needed to cover
   * byteCount so the arrays can be sized, and the second fills them. For segment sizes 3 and 4 at
   * data positions 10 and 0 with byteCount 6, directory becomes [3,6,10,0], with the last end
   * clamped to byteCount.
   */
  SegmentedByteString(Buffer buffer, int byteCount) {
    super(null);
    Util.checkOffsetAndCount(buffer.size, 0, byteCount);//检查是否越界
    int pos = 0;
    int segmentCount = 0;
    for (Segment s = buffer.head; pos < byteCount; s = s.next) {
      // An empty segment would add nothing to pos yet still take a directory slot, so it is
      // treated as a broken invariant.
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos");
      }
      pos += s.limit - s.pos;
      segmentCount++;
    }

    segments = new byte[segmentCount][];
    directory = new int[segmentCount * 2];
    pos = 0;
    int segmentIndex = 0;
    for (Segment s = buffer.head; pos < byteCount; s = s.next) {
      segments[segmentIndex] = s.data;
      pos += s.limit - s.pos;
      if(pos > byteCount)
            pos = byteCount;
      directory[segmentIndex] = pos;
      directory[segmentIndex + segments.length] = s.pos;
      // The data array is now also referenced from here, so the source segment is flagged shared.
      s.shared = true;
      segmentIndex++;
    }
  }
  /**
   * Copies every byte into a flat ByteString, so each delegating method below pays a full copy on
   * every call.
   */
  private ByteString toByteString() {
    return new ByteString(toByteArray());
  }
  //查找包含 pos 的段
  private int segmentIndex(int pos) {
    // Searches the cumulative ends for pos + 1. An exact hit is the segment ending at pos + 1;
    // otherwise the insertion point is the first segment ending past pos. With ends [3,7], pos 2
    // finds index 0, pos 3 gives ~(-2) = 1, and pos 6 finds index 1.
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i; 
  }
  @Override public String utf8() {
    return toByteString().utf8();
  }
  @Override public boolean equals(Object o) {
    // Equal when the other ByteString has the same size and the same bytes, whatever its
    // segmentation, checked by rangeEquals over the full length.
    return o == this
        || o instanceof ByteString && ((ByteString) o).size() == size()
            && rangeEquals(0, (ByteString) o, 0, size());
  } 
  @Override public int hashCode() {
    // A cached value of 0 means not yet computed, so content whose hash really is 0 is recomputed
    // on each call.
    int result = hash;
    if (result == 0) {
      result = 1;
      int segmentCount = segments.length;
      int pos = 0;
      int segmentIndex = 0;
      for (; segmentIndex < segmentCount; segmentIndex++) {
        byte[] segment = segments[segmentIndex];
        int segmentPos = directory[segmentIndex + segmentCount];
        int nextSegmentOffset = directory[segmentIndex];
        // Turns the segment's logical end into an end position inside data: its start plus its
        // byte count, nextSegmentOffset - pos.
        int segmentSize = nextSegmentOffset - pos + segmentPos;
        for (int i = segmentPos; i < segmentSize; i++) {
          result = 31 * result + segment[i];
        }
        pos = nextSegmentOffset;
      }
      hash = result;
    }
    return result;
  }
  @Override public byte getByte(int pos) {
    // Checks bounds against size(). For ends [3,7] with the second segment starting at data
    // position 10, pos 5 lands in segment 1 at 5 - 3 + 10 = 12.
    Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);//判断是否越界
    int segmentIndex = segmentIndex(pos);
    int segOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
    int segmentPos = directory[segmentIndex + segments.length];
    return segments[segmentIndex][pos - segOffset + segmentPos];
  }
  @Override public String base64() {
    return toByteString().base64();
  }
  @Override byte[] internalArray() {
    // Returns a fresh copy on each call, since the bytes are split over several arrays.
    return toByteArray();
  }
  @Override public ByteString toAsciiLowercase() {
    return toByteString().toAsciiLowercase();
  }
  @Override public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount) {
      return false;
    }
    // Compares one segment at a time, each step taking the smaller of what remains and what is
    // left in the current segment, so only the first segment needs the binary search.
    for (int i = segmentIndex(offset); byteCount > 0; i++) {
      int segOffset = i == 0 ? 0 : directory[i - 1];
      int nextSegmentOffset = directory[i];
      // Simplifies to nextSegmentOffset - offset, the bytes from offset to the segment's end.
      int size = Math.min(byteCount, segOffset + nextSegmentOffset - segOffset - offset);
      int segmentIndex = i;
      int segmentPos = offset - segOffset + directory[i + segments.length];
      if (!other.rangeEquals(otherOffset, segments[segmentIndex], segmentPos, size)) {
        return false;
      }
      offset += size;
      otherOffset += size;
      byteCount -= size;
    }

    return true;
  }
  @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Also checks the other array's range, since Util.arrayRangeEquals receives raw positions.
    if (offset < 0 || offset > size() - byteCount || otherOffset < 0
        || otherOffset > other.length - byteCount) {
      return false;
    }
    for (int i = segmentIndex(offset); byteCount > 0; i++) {
      int segOffset = i == 0 ? 0 : directory[i - 1];
      int size = Math.min(byteCount, segOffset + directory[i] - segOffset - offset);
      int segmentIndex = i;
      int segmentPos = offset - segOffset + directory[i + segments.length];
      if (!Util.arrayRangeEquals(segments[segmentIndex], segmentPos, other, otherOffset, size)) {
        return false;
      }
      offset += size;
      otherOffset += size;
      byteCount -= size;
    }

    return true;
  }
  @Override public ByteString toAsciiUppercase() {
    return toByteString().toAsciiUppercase();
  }
  @Override public ByteString copy() {
    return toByteString().copy();
  }
  @Override public int size() {
    return directory[segments.length - 1];
  }
  @Override public String toString() {
    return toByteString().toString();
  }
  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }
  @Override public ByteString reverse() {
    return toByteString().reverse();
  }
  @Override public byte[] toByteArray() {
    // s tracks the logical position filled so far, which is also the write offset in result.
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentCount = segments.length;
    for (int s = 0, segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
      int segmentPos = directory[segmentIndex + segmentCount];
      int nextSegmentOffset = directory[segmentIndex];
      System.arraycopy(segments[segmentIndex], segmentPos, result, s,
          nextSegmentOffset - s);
      s = nextSegmentOffset;
    }
    return result;
  }
  @Override public String hex() {
    return toByteString().hex();
  }
  @Override void write(Buffer buffer) {
    int segmentCount = segments.length;
    int s = 0;
    for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
      int segmentPos = directory[segmentIndex + segmentCount];
      int nextSegmentOffset = directory[segmentIndex];
      // Each new segment wraps the existing array from its start to start plus its byte count, so
      // writing copies no bytes.
      Segment segment = new Segment(
          segments[segmentIndex], segmentPos, segmentPos + nextSegmentOffset - s, 
          true, false);
      if (buffer.head == null) {
        // An empty buffer gets a one-element circular list; otherwise the segment is pushed after
        // the current tail, head.prev, keeping logical order.
        buffer.head = segment.next = segment.prev = segment;
      } else {
        buffer.head.prev.push(segment);
      }
      s = nextSegmentOffset;
    }
    // After the loop, s equals size(), the total number of bytes added.
    buffer.size += s;
  }
}
