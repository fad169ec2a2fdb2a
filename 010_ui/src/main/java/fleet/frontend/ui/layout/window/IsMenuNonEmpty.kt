/*
 * Tells whether a menu has any items. The context argument is not read, so an empty list gives
 * false.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.theme.components.MenuItem
import noria.ClosureContext

internal object IsMenuNonEmpty : (ClosureContext, List<MenuItem>) -> Boolean {
  override fun invoke(lens: ClosureContext, items: List<MenuItem>): Boolean {
    return items.isNotEmpty()
  }
}
