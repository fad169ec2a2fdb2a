/*
 * Read side of the menu lens: the popup counts as open whenever any origin is stored.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.MenuOrigin
import noria.ClosureContext

internal object ToTreeItemMenuShownLens : (ClosureContext, MenuOrigin?) -> Boolean {
  override fun invoke(context: ClosureContext, origin: MenuOrigin?): Boolean {
    return origin != null
  }
}
