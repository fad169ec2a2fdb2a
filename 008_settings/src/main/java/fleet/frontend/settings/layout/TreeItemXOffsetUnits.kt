/*
 * Turns a tree level into an x offset: level 0 gives 0 dp, 1 gives 16 dp, 2 gives 24 dp.
 */
package fleet.frontend.settings.layout

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import noria.ClosureContext

private object TreeItemXOffsetUnits : Function2<ClosureContext, Int, Dp> {
  override fun invoke(closureContext: ClosureContext, level: Int): Dp {
    return 8.dp * level.coerceIn(0, 1) + 8.dp * level
  }
}
