package fleet.frontend.code.inlineCompletion

/**
 * A piece of a line or of a completion as InlineCompletionMatching splits it: plain text (Token) or
 * one of the separators it splits at (a closing brace, a line comment prefix).
 */
sealed class SplitPart {
  abstract val text: String

  data class Token(override val text: String) : SplitPart()

  data class Separator(override val text: String) : SplitPart()
}
