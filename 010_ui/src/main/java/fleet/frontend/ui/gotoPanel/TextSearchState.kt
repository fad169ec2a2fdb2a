package fleet.frontend.ui.gotoPanel

import fleet.frontend.icons.IconKeys
import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

/**
 * What the text search tabs of the goto panel keep between openings (TextSearchEntity.state): the query,
 * path, file mask and replacement inputs, and the query's switches.
 */
data class TextSearchState(
  val textInput: TextInputData = createTextInputData(),
  val path: TextInputData = createTextInputData(),
  val mask: TextInputData = createTextInputData(),
  val replacement: TextInputData = createTextInputData(),
  val caseSensitive: Boolean = false,
  val words: Boolean = false,
  val regex: Boolean = false,
) {
  /** The form that names the query input textInputValue. */
  constructor(textInputValue: TextInputData, @Suppress("UNUSED_PARAMETER") unit: Unit = Unit) : this(textInput = textInputValue)

  /** The text of the query input. */
  val query: String get() = textInput.content
}

/** The ids of the text search switches. */
object FindInPathOptionIDs {
  const val caseSensitive: String = "case-sensitive"
  const val words: String = "words"
  const val regex: String = "regex"
  const val replace: String = "replace"
}

/** The switches of the text search tabs, shown beside the search field. */
object FindInPathOptions {
  val caseSensitive: GotoProviderSearchOption =
    GotoProviderSearchOption(FindInPathOptionIDs.caseSensitive, IconKeys.caseSensitive, "Match Case")
  val words: GotoProviderSearchOption =
    GotoProviderSearchOption(FindInPathOptionIDs.words, IconKeys.words, "Words")
  val regex: GotoProviderSearchOption =
    GotoProviderSearchOption(FindInPathOptionIDs.regex, IconKeys.regex, "Regex")
  /** No icon: the replace field is shown or hidden with the tab, not toggled beside the search field. */
  val replace: GotoProviderSearchOption =
    GotoProviderSearchOption(FindInPathOptionIDs.replace, null, "Replace")
}

/** The placeholder of a text search field: what is searched and which switches are on. */
fun textSearchQueryPlaceholder(caseSensitive: Boolean, words: Boolean, regex: Boolean): String {
  val switches = listOfNotNull(
    "match case".takeIf { caseSensitive },
    "words".takeIf { words },
    "regex".takeIf { regex },
  )
  return if (switches.isEmpty()) "Search text" else "Search text (${switches.joinToString(", ")})"
}
