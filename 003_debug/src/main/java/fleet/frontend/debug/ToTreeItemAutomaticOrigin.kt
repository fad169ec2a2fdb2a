/*
 * Maps any current menu origin, null included, to MenuOrigin.Automatic, ignoring its input.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.MenuOrigin

internal object ToTreeItemAutomaticOrigin : (MenuOrigin?) -> MenuOrigin? {
  override fun invoke(origin: MenuOrigin?): MenuOrigin? {
    return MenuOrigin.Automatic
  }
}
