/*
 * Writes visibility back: hiding clears the origin to null, while showing keeps the current
 * origin.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.components.MenuOrigin

internal object MenuVisibleOrigin : (MenuOrigin?, Boolean) -> MenuOrigin? {
  override fun invoke(origin: MenuOrigin?, newShown: Boolean): MenuOrigin? = origin.takeIf { newShown }
}
