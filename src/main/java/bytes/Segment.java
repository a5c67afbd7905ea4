/*
 * Describes one link of a buffer's circular list: a byte range, flags for sharing and appending,
 * and neighbour links. push splices a new segment in after this one.
 */
package bytes;

/** A run of bytes data[pos..limit) in a buffer's circular, doubly linked list of segments. */
final class Segment {
  final byte[] data;
  int pos;
  int limit;
  /** True when another segment or byte string uses the same data array. */
  boolean shared;
  /** True when this segment may append to data. */
  final boolean owner;
  Segment next;
  Segment prev;

  Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = owner;
  }

  /** Inserts segment after this one in the list and returns it. */
  Segment push(Segment segment) {
    // The new segment's links are set first, and next.prev is updated before next is replaced,
    // because afterwards next no longer names the old follower.
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }
}
