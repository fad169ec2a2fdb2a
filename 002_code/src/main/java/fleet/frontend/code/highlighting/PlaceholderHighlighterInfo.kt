package fleet.frontend.code.highlighting

import andel.text.Text
import andel.text.TextRange

/**
 * What a language installs for the placeholder highlighter (installCustomPlaceholderHighlighter):
 * where its placeholders lie in a stretch of text.
 */
fun interface PlaceholderHighlighterInfo {
  /** The placeholders that lie within [range] of [text]. */
  fun findPlaceholders(text: Text, range: TextRange): List<FoldableRegion>
}

/** A placeholder: the [range] it covers and the text its fold shows instead. */
data class FoldableRegion(val range: TextRange, val advertisedText: String)
