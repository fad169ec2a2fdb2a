/*
 * Context-menu item provider that always returns an empty list.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.theme.components.MenuItem

internal object EmptyContextMenu : () -> List<MenuItem> {
  override fun invoke(): List<MenuItem> = emptyList()
}
