/*
 * Derives menu visibility from the origin cell: any non-null origin counts as shown.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.components.MenuOrigin
import noria.ClosureContext

internal object MenuVisibleLens : (ClosureContext, MenuOrigin?) -> Boolean {
  override fun invoke(lens: ClosureContext, it: MenuOrigin?): Boolean = it != null
}
