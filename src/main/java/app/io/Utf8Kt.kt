/*
 * Encodes a char range as UTF-8 into a ByteBuffer with absolute puts, starting at byte index
 * maxKeepBytes, and returns the chars consumed and bytes written packed into one Int. Input is
 * capped at 0xffff chars and the end index at 0xffff, so both counts fit in 16 bits. ASCII is
 * copied in a fast loop. The first other char switches to a loop that runs while four bytes are
 * free; if that loop stopped exactly there, a last loop checks each char's size against the final
 * three bytes.
 */
package app.io

import java.nio.ByteBuffer

fun ByteBuffer.encodeUTF8(text: CharSequence, beginIndex: Int, endIndex: Int, maxKeepBytes: Int, maxLimitBytes: Int): Int {
  var start = beginIndex
  val bufferLimit = minOf(endIndex, start + 0xffff)
  // maxLimit is an exclusive byte index rather than a count, so the writable room is maxLimit -
  // maxKeepBytes.
  val maxLimit = if (maxLimitBytes > 0xffff) 0xffff else maxLimitBytes

  var buffPos = maxKeepBytes

  while (buffPos < maxLimit && start < bufferLimit) {
    val c = text[start].code and 0xffff

    if ((c and 0xFF80) == 0) {
      put(buffPos++, c.toByte())
      start++
    } else {
      // leftLimit - buffPos > 0 leaves at least four free bytes, so a four-byte sequence needs no
      // size check. This branch always returns, so ASCII after the first non-ASCII char goes
      // through the general loops.
      val leftLimit = maxLimit - 3
      while (leftLimit - buffPos > 0 && start < bufferLimit) {
        val c2 = text[start].code
        // A high surrogate followed by a low one is combined, since (high - 0xd7c0) shl 10 equals
        // ((high - 0xd800) shl 10) + 0x10000; U+1F600 from 0xd83d, 0xde00 gives 0x1f400 or 0x200 =
        // 0x1f600. A high surrogate at the range end or before a non-low char becomes '?', and a
        // lone low surrogate is written as three bytes.
        val codePoint = if (Character.isHighSurrogate(c2.toChar())) when {
          start + 1 == bufferLimit -> '?'.code
          text[start + 1].isLowSurrogate() -> {
            start++
            ((c2 - 0xd7c0) shl 10) or (text[start].code - 0xdc00)
          }
          else -> '?'.code
        } else c2
        start++
        when {
          codePoint < 0x0000 || codePoint >= 0x0080 -> when {
            codePoint < 0x0080 || codePoint >= 0x0800 -> when {
              codePoint < 0x0800 || codePoint >= 0x010000 -> when {
                codePoint < 0x010000 || codePoint >= 0x110000 -> {
                  throwMalformedCodePoint(codePoint)
                }
                else -> {
                  put(buffPos + 0, (codePoint shr 18 and 0x07 or 0xF0).toByte())
                  put(buffPos + 1, (codePoint shr 12 and 0x3F or 0x80).toByte())
                  put(buffPos + 2, (codePoint shr 6 and 0x3F or 0x80).toByte())
                  put(buffPos + 3, (codePoint and 0x3F or 0x80).toByte())
                  buffPos += 4
                }
              }
              else -> {
                // Emit a 3-byte sequence.
                put(buffPos + 0, (codePoint shr 12 and 0x0F or 0xE0).toByte())
                put(buffPos + 1, (codePoint shr 6 and 0x3F or 0x80).toByte())
                put(buffPos + 2, (codePoint and 0x3F or 0x80).toByte())
                buffPos += 3
              }
            }
            else -> {
              // Emit a 2-byte sequence.
              put(buffPos++, (codePoint shr 6 and 0x1F or 0xC0).toByte())
              put(buffPos++, (codePoint and 0x3F or 0x80).toByte())
            }
          }
          else -> {
            // Emit a 1-byte sequence.
            put(buffPos++, codePoint.toByte())
          }
        }
      }

      // Example: with maxKeepBytes 2, maxLimitBytes 10 and text "aé", 'a' lands at index 2 and é
      // becomes 0xC3 0xA9 at 3 and 4. buffPos 5 is not 7, so the result is (2 shl 16) or 3.
      if (buffPos != leftLimit) {
        return start - beginIndex toShortEndIndex buffPos - maxKeepBytes
      }

      // Near the end of the buffer: only write characters that still fit completely
      var leftLimit2 = maxLimit - buffPos
      while (leftLimit2 > 0 && start < bufferLimit) {
        val c = text[start].code
        val codePoint = if (Character.isHighSurrogate(c.toChar())) when {
          start + 1 == bufferLimit -> '?'.code
          text[start + 1].isLowSurrogate() -> {
            start++
            ((c - 0xd7c0) shl 10) or (text[start].code - 0xdc00)
          }
          else -> '?'.code
        } else c
        start++
        when {
          0 <= codePoint && codePoint < 0x80 -> 1
          0x80 <= codePoint && codePoint < 0x800 -> 2
          0x800 <= codePoint && codePoint < 0x10000 -> 3
          0x10000 <= codePoint && codePoint < 0x110000 -> 4
          else -> {
            throwMalformedCodePoint(codePoint)
          }
        }.let {
          // Sizes are compared with the room left before writing, so nothing passes maxLimit and a
          // char that does not fit ends the call unwritten.
          if (it > leftLimit2) {
            start--
            return start - beginIndex toShortEndIndex buffPos - maxKeepBytes
          } else {
            when {
              codePoint < 0x0000 || codePoint >= 0x0080 -> when {
                codePoint < 0x0080 || codePoint >= 0x0800 -> when {
                  codePoint < 0x0800 || codePoint >= 0x010000 -> when {
                    codePoint < 0x010000 || codePoint >= 0x110000 -> {
                      throwMalformedCodePoint(codePoint)
                    }
                    else -> {
                      put(buffPos + 0, (codePoint shr 18 and 0x07 or 0xF0).toByte())
                      put(buffPos + 1, (codePoint shr 12 and 0x3F or 0x80).toByte())
                      put(buffPos + 2, (codePoint shr 6 and 0x3F or 0x80).toByte())
                      put(buffPos + 3, (codePoint and 0x3F or 0x80).toByte())
                      buffPos += 4
                    }
                  }
                  else -> {
                    // Emit a 3-byte sequence.
                    put(buffPos + 0, (codePoint shr 12 and 0x0F or 0xE0).toByte())
                    put(buffPos + 1, (codePoint shr 6 and 0x3F or 0x80).toByte())
                    put(buffPos + 2, (codePoint and 0x3F or 0x80).toByte())
                    buffPos += 3
                  }
                }
                else -> {
                  // Emit a 2-byte sequence.
                  put(buffPos++, (codePoint shr 6 and 0x1F or 0xC0).toByte())
                  put(buffPos++, (codePoint and 0x3F or 0x80).toByte())
                }
              }
              else -> {
                // Emit a 1-byte sequence.
                put(buffPos++, codePoint.toByte())
              }
            }
            leftLimit2 -= it
          }
        }
      }

      return start - beginIndex toShortEndIndex buffPos - maxKeepBytes
    }
  }

  return start - beginIndex toShortEndIndex buffPos - maxKeepBytes
}

// Packs the consumed character count (high 16 bits) and the written byte count (low 16 bits)
private infix fun Int.toShortEndIndex(bytes: Int): Int =
  ((this and 0xffff) shl 16) or (bytes and 0xffff)

/**
 * Returning Nothing lets the call stand as a branch of the size-computing when, whose other
 * branches yield Int.
 */
fun throwMalformedCodePoint(codePoint: Int): Nothing = throw IllegalArgumentException(
  "Malformed code-point $codePoint found")
