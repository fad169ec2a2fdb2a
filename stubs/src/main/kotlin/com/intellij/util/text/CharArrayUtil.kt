// Stand-in for the host's character scanning helpers (com.intellij.util.text.CharArrayUtil).
package com.intellij.util.text

object CharArrayUtil {
  /** The first offset at or after [offset] whose character is not in [chars]; the length when there is none. */
  fun shiftForward(buffer: CharSequence, offset: Int, chars: String): Int {
    var i = offset
    while (i < buffer.length && buffer[i] in chars) i++
    return i
  }

  /** The last offset at or before [offset] whose character is not in [chars]; -1 when there is none. */
  fun shiftBackward(buffer: CharSequence, offset: Int, chars: String): Int {
    var i = offset
    while (i >= 0 && i < buffer.length && buffer[i] in chars) i--
    return i
  }
}
