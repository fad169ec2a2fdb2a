package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import fleet.common.document.EditorEntity
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.frontend.editor.TextSearchSessionComponentEntity
import noria.NoriaContext

internal class SearchPanelContent(
    private val editor: EditorEntity,
    private val searchSession: TextSearchSessionComponentEntity,
) : @Composable (NoriaContext) -> Unit {

  @Composable
  override fun invoke(context: NoriaContext) {
    // The search editor lives in a cell; the consumer below receives it as State and draws the
    // panel.
    val searchSessionCell = rememberCell(context, TextSearchSessionCell(editor))

    CellConsumer(
        context,
        searchSessionCell,
        SearchPanelSessionConsumer(searchSession),
    )
  }
}
