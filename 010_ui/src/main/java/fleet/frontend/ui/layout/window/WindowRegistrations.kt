package fleet.frontend.ui.layout.window

import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import fleet.frontend.actions.actions
import fleet.frontend.entityRenderer
import fleet.frontend.layout.WindowHeaderEntity
import fleet.frontend.ui.internal.uiGallery
import fleet.frontend.ui.workspaces.EmptyStateRenderer
import fleet.frontend.ui.workspaces.emptyStateRenderer
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId
import noria.model.buildAction
import noria.ui.composeContent

/** The ids of the window actions that FleetActionIds does not name. */
internal enum class WindowUIActionIds(id: String) {
  MaximizeWindow("window/maximize"),
  MinimizeWindow("window/minimize");

  val id: ActionId = ActionId(id)
}

/** Draws the window header: the old header or the main toolbar, as the toolbar style says. */
fun ContributionScope.headerView() {
  entityRenderer(WindowHeaderEntity::class, HeaderViewLambda)
}

/**
 * The empty state of a window with no tab open: its grid, with the panels its entities show and the main panel's empty tab
 * group (the table of shortcuts). A window not yet initialized draws its grid itself.
 */
fun ContributionScope.windowEmptyState() {
  emptyStateRenderer {
    match { it.initialized }
    EmptyStateRenderer { composeContent(Modifier.fillMaxSize()) { windowGrid(LocalWindowEntity.current) } }
  }
}

/** Shows the main toolbar in the UI gallery. */
fun ContributionScope.mainToolbarGalleryExt() {
  uiGallery(MainToolbarGallery)
}

/**
 * The smart mode widget of the toolbar reports no events of its own (the project reports carry the
 * smart mode state); nothing of this package is to be registered for it.
 */
fun ContributionScope.registerSmartModeEvents() {
}

/**
 * The actions on the window itself: maximize and minimize (the split actions are registered with the split panel's
 * renderer, by splitPanelEntrypoint).
 */
fun ContributionScope.windowUIActions() {
  actions(
    buildAction(WindowUIActionIds.MaximizeWindow.id, "Maximize Window") { MaximizeWindowAction(this) },
    buildAction(WindowUIActionIds.MinimizeWindow.id, "Minimize Window") { MinimizeWindowAction(this) },
  )
}
