/*
 * Supplies null, the menu origin value meaning no menu.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.MenuOrigin

private object ToTreeItemNoMenuOrigin : () -> MenuOrigin? {
  override fun invoke(): MenuOrigin? {
    return null
  }
}
