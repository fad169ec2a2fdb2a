/*
 * Renders the search input row's contents from the session, the editor state and the searching
 * flag. Reading isSearching during composition means a change to it recomposes this content.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.State
import fleet.compose.theme.components.Spinner
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.fontFeaturesOf
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionEntity
import noria.memo

// Shows a spinner while searching, followed by the memoized current occurrence text
internal class SearchInputRowContent(
  private val session: TextSearchSessionEntity,
  private val editor: State<TextSearchEditor>,
  private val isSearching: State<Boolean>,
) : @Composable (NoriaRowScope) -> Unit {
  @Composable
  override fun invoke(row: NoriaRowScope) {
    // When the flag is false, no spinner is emitted and only the label remains.
    if (isSearching.value) {
      row.Spinner()
    }
    // Each composition hands memo a fresh CurrentOccurrenceTextMemo, which reads the editor's
    // value when it is evaluated.
    val occurrenceText = row.memo(CurrentOccurrenceTextMemo(session, editor))
    // Tabular numerals give every digit the same width, so the label keeps its size as the numbers
    // change.
    row.UiText(
      occurrenceText,
      color = row.getTheme().get(ThemeKeys.textDimmed),
      fontFeatures = fontFeaturesOf(FontFeatureTag.tnum),
    )
  }
}
