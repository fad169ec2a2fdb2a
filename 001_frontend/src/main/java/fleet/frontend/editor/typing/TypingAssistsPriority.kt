/*
 * Integer priority levels for ordering typing assists, from MIN to MAX.
 */
package fleet.frontend.editor.typing

object TypingAssistsPriority {
  val MAX: Int = Int.MAX_VALUE

  val HIGH: Int = 1_000
  var NORMAL: Int = 0
    private set
  val LOW: Int = -1_000

  val MIN: Int = Int.MIN_VALUE
}
