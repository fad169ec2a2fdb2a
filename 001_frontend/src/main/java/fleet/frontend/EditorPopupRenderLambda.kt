/*
 * Runs a popup's own render function with the context that withPluginScope hands it from
 * EditorPopupCopyLambda.
 */
package fleet.frontend

import noria.NoriaContext
import noria.ui.components.editor.EditorPopup

internal class EditorPopupRenderLambda(
  private val popup: EditorPopup,
) : (NoriaContext) -> Unit {
  override fun invoke(withPluginScope: NoriaContext) {
    popup.renderFn(withPluginScope)
  }
}
