/*
 * Renders a window header entity by reading the main toolbar style from the Noria context and
 * choosing between the classic header and the new main toolbar.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.ui.focus.FocusRequester
import fleet.frontend.layout.WindowHeaderEntity
import noria.NoriaContext
import noria.ui.components.IslandsLayoutLocals
import noria.ui.components.MainToolbar

internal object HeaderViewLambda : (NoriaContext, WindowHeaderEntity, FocusRequester) -> Unit {
  override fun invoke(entityRenderer: NoriaContext, entity: WindowHeaderEntity, requester: FocusRequester) {
    with(entityRenderer) {
      // The when covers both MainToolbar values, so it needs no else branch.
      when (getCurrent(IslandsLayoutLocals.LocalMainToolbarStyle)) {
        MainToolbar.Old -> header(entity)
        MainToolbar.New -> mainToolbar(entity)
      }
    }
  }
}
