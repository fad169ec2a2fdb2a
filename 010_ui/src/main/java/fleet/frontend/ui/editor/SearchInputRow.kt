/*
 * Lays out the search input row, centred vertically and spaced by SearchPanelArrangement. The row
 * is filled by SearchInputRowContent, built from the same session, editor and searching state.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionEntity
import noria.NoriaContext

internal class SearchInputRow(
  private val session: TextSearchSessionEntity,
  private val editor: State<TextSearchEditor>,
  private val isSearching: State<Boolean>,
) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(searchInput: NoriaContext) {
    // The content lambda builds a new SearchInputRowContent on each composition and invokes it
    // with the lambda's receiver scope.
    searchInput.Row(
      horizontalArrangement = SearchPanelArrangement,
      verticalAlignment = Alignment.CenterVertically,
      content = { SearchInputRowContent(session, editor, isSearching)(this) },
    )
  }
}
