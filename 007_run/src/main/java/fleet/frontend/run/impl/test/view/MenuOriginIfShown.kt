/*
 * Keeps the given menu origin while the menu is shown, otherwise returns null.
 */
package fleet.frontend.run.impl.test.view

import fleet.compose.theme.components.MenuOrigin

internal object MenuOriginIfShown : (MenuOrigin?, Boolean) -> MenuOrigin? {
    override fun invoke(origin: MenuOrigin?, newShown: Boolean): MenuOrigin? = if (newShown) origin else null
}
