/*
 * Renders the editor search panel in a Noria context from a text search session component and the
 * current text search editor state.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import fleet.frontend.editor.TextSearchEditor
import fleet.frontend.editor.TextSearchSessionComponentEntity
import fleet.frontend.editor.TextSearchSessionEntity
import noria.NoriaContext

internal class SearchPanelSessionConsumer(
    private val searchSession: TextSearchSessionComponentEntity,
) : @Composable (NoriaContext, State<TextSearchEditor>) -> Unit {

  @Composable
  override fun invoke(context: NoriaContext, textSearchSessionState: State<TextSearchEditor>) {
    // The cast requires the component entity to also be a TextSearchSessionEntity; any other kind
    // throws ClassCastException here.
    context.EditorSearchPanel(searchSession as TextSearchSessionEntity, textSearchSessionState)
  }
}
