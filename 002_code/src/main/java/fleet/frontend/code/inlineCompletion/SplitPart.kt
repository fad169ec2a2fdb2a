package fleet.frontend.code.inlineCompletion

/**
 * A piece of a line or of a completion as InlineCompletionMatching splits it: plain text (Token) or
 * one of the separators it splits at (a closing brace, a line comment prefix).
 */
sealed class SplitPart {
  abstract val text: String

  data class Token(override val text: String) : SplitPart()

  data class Separator(override val text: String) : SplitPart()

  /** A token cut at each occurrence of [separator] into tokens and separators; a separator stays whole. */
  fun splitBy(separator: String): List<SplitPart> = when (this) {
    is Separator -> listOf(this)
    is Token -> if (separator.isEmpty()) listOf(this) else buildList {
      val pieces = text.split(separator)
      pieces.forEachIndexed { i, piece ->
        if (piece.isNotEmpty()) add(Token(piece))
        if (i < pieces.lastIndex) add(Separator(separator))
      }
    }
  }
}
