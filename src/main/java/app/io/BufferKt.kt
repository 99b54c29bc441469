/*
 * Extension helpers over a Buffer's segments and a SegmentPool. compactSegment either shifts a few
 * unread bytes into the next segment's start gap, possibly releasing the segment to the pool, or
 * only moves the read index. nextSegment and seekSegment locate segments.
 */
package app.io

internal val EMPTY = ByteArray(0)

internal fun Buffer.compactSegment(segment: Segment) {
  val originalEndOffset = segment.endOffset
  if (segment === this) return
  val segmentPos = segment.segmentPos
  val segmentLimit = segment.segmentLimit
  if (segmentLimit > segmentPos) {
    // Fewer than 8 reserved bytes left behind the segment's limit
    val favorPacked = originalEndOffset - segment.originAt < 8
    if (favorPacked) {
      val next = segment.next()
      if (next == null) {
        fixGapAfterRead(segment)
        return
      }
      val remaining = segment.segmentLimit - segment.segmentPos
      // Example: an end offset of 100 and an origin of 95 leave 5, so at most 3 bytes move; a next
      // segment whose start gap is smaller than that goes to fixGapAfterRead instead.
      val moveSize = minOf(remaining, 8 - (originalEndOffset - segment.originAt))
      if (next.startGap < moveSize) {
        fixGapAfterRead(segment)
        return
      }
      next.releaseStartGap(next.segmentPos - moveSize)
      if (remaining > moveSize) {
        segment.originAt = originalEndOffset
        writeIndex = segment.segmentLimit
        updateSize(size + moveSize)
        return
      }
      replaceHead(next)
      updateSize(size - (next.segmentLimit - next.segmentPos - moveSize))
      segment.clearNext()
      segment.release(pool)
      return
    }
    readIndex = segmentPos
    return
  }
  segmentNext(segment)
}

internal fun Buffer.seekSegment(offsetInBuffer: Int): Segment? {
  return segmentOf(offsetInBuffer, segmentPoolManagerSetter)
}

internal fun Buffer.nextSegment(segment: Segment): Segment? {
  if (segment === this) {
    // For the buffer itself, the result is null only once both indices meet and size is zero.
    return if (readIndex == writeIndex && size == 0L) null else this as Segment
  }
  return segmentNext(segment)
}

internal fun SegmentPool.obtainSegment(initialSize: Int, currentSegment: Segment?): Segment? {
  if (currentSegment != null) {
    clearSegmentCaches()
  }
  return obtain(initialSize)
}
