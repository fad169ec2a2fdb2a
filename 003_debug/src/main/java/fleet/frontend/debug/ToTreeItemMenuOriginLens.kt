package fleet.frontend.debug

import fleet.compose.theme.components.MenuOrigin

internal object ToTreeItemMenuOriginLens : (MenuOrigin?, Boolean) -> MenuOrigin? {
  override fun invoke(origin: MenuOrigin?, newShown: Boolean): MenuOrigin? {
    // Hiding clears the origin to null; showing from null stays null, so still hidden.
    return origin.takeIf { newShown }
  }
}
