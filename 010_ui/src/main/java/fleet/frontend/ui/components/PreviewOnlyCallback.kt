/*
 * Action callback that sets the mode cell to PreviewOnly and then sets the selected cell to true.
 */
package fleet.frontend.ui.components

import noria.StateCell
import noria.model.PerformScope

internal class PreviewOnlyCallback(val mode: StateCell<PreviewSplitMode>, val selected: StateCell<Boolean>) :
    Function1<PerformScope, Unit> {
  override operator fun invoke(scope: PerformScope) {
    mode.update(PreviewSplitToPreviewOnly)
    selected.update(PreviewSplitOnlySelectTrue)
  }
}
