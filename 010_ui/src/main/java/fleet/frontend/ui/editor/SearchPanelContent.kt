package fleet.frontend.ui.editor
import fleet.frontend.editor.TextSearchEditor
import androidx.compose.runtime.State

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

    // The consumer is called as the class it is: a class that implements a composable function type has no bridge for
    // a call through the function type.
    val consumer: @Composable (NoriaContext, State<TextSearchEditor>) -> Unit =
      { consumerContext, session -> SearchPanelSessionConsumer(searchSession)(consumerContext, session) }
    CellConsumer(
        context,
        searchSessionCell,
        consumer,
    )
  }
}
