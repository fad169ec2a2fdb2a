package fleet.frontend.ui.layout.window

import fleet.frontend.actions.actions
import fleet.frontend.entityRenderer
import fleet.frontend.layout.WindowHeaderEntity
import fleet.frontend.ui.internal.uiGallery
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId
import noria.model.buildAction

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
