package fleet.frontend.editor.typing

import andel.editor.TransientEditor

/**
 * What a typing assist got: the typed text, or [notAChar] for delete and backspace.
 */
data class TypingAssistArgument(val input: String) {
  companion object {
    val notAChar: TypingAssistArgument = TypingAssistArgument("")
  }
}

/**
 * Whether the assists after this one still run for the caret, or a handler to run afterwards as its
 * own undo step.
 */
sealed interface TypingAssistPropagationResult {
  data object Continue : TypingAssistPropagationResult
  data object Stop : TypingAssistPropagationResult
  class SecondaryHandler(val handler: suspend TransientEditor.(TypingAssistArgument) -> Unit) : TypingAssistPropagationResult
}

/**
 * Which carets an assist applies to: those without a selection, those with one, or all.
 */
enum class SelectionType { noSelection, selection, any }

/**
 * An assist runs only when the typing setting [settingName] of the document has one of
 * [possibleValues] (null: not set).
 */
data class TypingAssistCondition(val settingName: String, val possibleValues: Set<String?>)

/**
 * One typing assist: what triggers it, its priority (higher first), the carets and settings it
 * applies to, and its handler, run for each caret.
 */
class TypingAssist(
  val name: String,
  val trigger: TypingAssistTrigger,
  val priority: Int,
  val selectionType: SelectionType,
  val conditions: List<TypingAssistCondition>,
  val handler: suspend TransientEditor.(TypingAssistArgument) -> TypingAssistPropagationResult,
) {
  override fun toString(): String = "TypingAssist($name, $trigger, $priority)"
}
