/*
 * Write side of the menu lens: showing keeps the current origin, while hiding stores null, so
 * writing false turns any origin into null.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.MenuOrigin
import noria.ClosureContext

internal object ToTreeItemMenuOriginLens : (ClosureContext, MenuOrigin?, Boolean) -> MenuOrigin? {
  override fun invoke(context: ClosureContext, origin: MenuOrigin?, newShown: Boolean): MenuOrigin? {
    return origin.takeIf { newShown }
  }
}
