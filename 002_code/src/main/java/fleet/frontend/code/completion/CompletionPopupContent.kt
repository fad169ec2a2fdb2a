package fleet.frontend.code.completion

import fleet.frontend.code.completion.ui.completionList
import noria.NoriaContext

internal object CompletionPopupContent : (NoriaContext, CompletionSessionEntity) -> Unit {
  /**
   * Draws the session's completion list as the editor popup body.
   */
  override operator fun invoke(toEditorPopup: NoriaContext, session: CompletionSessionEntity) {
    toEditorPopup.completionList(session)
  }
}
