/*
 * Keeps the head of a circular segment list and the total byte count; code that links segments in
 * must raise size itself.
 */
package bytes;

/** Bytes held in a circular list of segments. */
public final class Buffer {
  Segment head;
  long size;
}
