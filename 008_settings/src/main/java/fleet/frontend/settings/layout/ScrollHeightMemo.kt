/*
 * Returns the height of the scroll state's scroll size, or null while that size is null.
 */
package fleet.frontend.settings.layout

import androidx.compose.ui.unit.Dp
import noria.NoriaContext
import noria.StateCell
import noria.ui.core.ScrollState

private class ScrollHeightMemo(
  private val scrollState: StateCell<ScrollState>,
) : Function1<NoriaContext, Dp?> {
  override fun invoke(recomposeScope: NoriaContext): Dp? {
    val scrollSize = recomposeScope.read(scrollState).scrollSize
    return scrollSize?.height
  }
}
