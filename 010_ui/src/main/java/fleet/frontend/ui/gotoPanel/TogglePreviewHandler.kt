/*
 * Action callback that inverts the preview visibility cell through PreviewFlagNegation, ignoring
 * its scope argument.
 */
package fleet.frontend.ui.gotoPanel

import noria.StateCell
import noria.model.PerformScope

private class TogglePreviewHandler(
  private val isPreviewVisible: StateCell<Boolean>,
) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    isPreviewVisible.update(PreviewFlagNegation)
  }
}
