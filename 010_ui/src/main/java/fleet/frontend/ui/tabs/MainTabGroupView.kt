package fleet.frontend.ui.tabs

import fleet.frontend.entityRenderer
import fleet.frontend.layout.TabGroupEntity
import fleet.kernel.plugins.ContributionScope

/** Draws a tab group of the main panel: its tabs row and its active tab. */
fun ContributionScope.mainTabGroupView() {
  entityRenderer(TabGroupEntity::class, MainTabGroupViewRenderer)
}
