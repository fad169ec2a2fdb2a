/*
 * Wraps a contributed popup factory so each popup it builds is copied with a render function that
 * goes through the contributor's plugin scope.
 */
package fleet.frontend

import fleet.frontend.editor.components.EditorPopupEntity
import fleet.kernel.plugins.ContributionScope
import noria.ui.components.editor.EditorPopup

internal class EditorPopupEntityLambda<E : EditorPopupEntity>(
  private val factory: (Any?, E) -> EditorPopup?,
  private val contributionScope: ContributionScope,
) : (EditorPopupEntity) -> EditorPopup? {
  override fun invoke(popupEntity: EditorPopupEntity): EditorPopup? {
    // The factory gets the contributor scope and the entity converted to E via uncheckedCast; a
    // null result yields no popup.
    val popup = factory(contributionScope.contributorScope, popupEntity.uncheckedCast())
    // The copied popup renders its original content inside the contributor's plugin scope
    return if (popup != null) popup.copy(renderFn = EditorPopupCopyLambda(contributionScope, popup)) else null
  }
}
