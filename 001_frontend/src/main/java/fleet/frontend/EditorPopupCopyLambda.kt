/*
 * Serves as a popup's replacement render function: it calls withPluginScope with the contributor
 * scope and an EditorPopupRenderLambda wrapping the popup.
 */
package fleet.frontend

import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext
import noria.ui.components.editor.EditorPopup

internal class EditorPopupCopyLambda(
  private val contributionScope: ContributionScope,
  private val popup: EditorPopup,
) : (NoriaContext) -> Unit {
  override fun invoke(copy: NoriaContext) {
    copy.withPluginScope(contributionScope.contributorScope, EditorPopupRenderLambda(popup))
  }
}
