/*
 * Fills the editor completion popup by rendering the given session's completion list in the given
 * Noria context.
 */
package fleet.frontend.code.completion

import androidx.compose.runtime.Composable
import fleet.frontend.code.completion.ui.completionList
import noria.NoriaContext

internal object CompletionPopupContent : @Composable (NoriaContext, CompletionSessionEntity) -> Unit {
  @Composable override operator fun invoke(toEditorPopup: NoriaContext, session: CompletionSessionEntity) {
    toEditorPopup.completionList(session)
  }
}
