package fleet.frontend.ui.layout.window

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.intentCallback
import fleet.frontend.actions.intentDynamic
import fleet.frontend.entityRenderer
import fleet.frontend.layout.WindowHeaderEntity
import fleet.frontend.ui.internal.uiGallery
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId
import noria.model.FleetActionIds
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

/** The actions on the window and its splits: maximize, minimize, focusing a split, moving a tab to the other split. */
fun ContributionScope.windowUIActions() {
  val pluginScope = contributorScope
  actions(
    buildAction(WindowUIActionIds.MaximizeWindow.id, "Maximize Window") { MaximizeWindowAction(this) },
    buildAction(WindowUIActionIds.MinimizeWindow.id, "Minimize Window") { MinimizeWindowAction(this) },
    buildAction(FleetActionIds.FocusFirstSplit.id, "Focus First Split") {
      allowSupervisor()
      val splitPanel = required(FleetDataKeys.splitPanelEntity)
      val window = required(FleetDataKeys.window)
      intentCallback(pluginScope, FocusFirstColumnAction(splitPanel, window))
    },
    buildAction(FleetActionIds.FocusSecondSplit.id, "Focus Second Split") {
      allowSupervisor()
      val splitPanel = required(FleetDataKeys.splitPanelEntity)
      val window = required(FleetDataKeys.window)
      intentDynamic(FocusSecondColumnAction(splitPanel, window, pluginScope))
    },
    buildAction(FleetActionIds.MoveTabToAnotherSplit.id, "Move Tab to Another Split") {
      allowSupervisor()
      val splitPanel = required(FleetDataKeys.splitPanelEntity)
      val tabGroup = required(FleetDataKeys.tabGroupEntity)
      val tab = required(FleetDataKeys.tabEntity)
      val window = required(FleetDataKeys.window)
      intentCallback(pluginScope, MoveTabToAnotherSplitCallback(splitPanel, tabGroup, tab, window))
    },
  )
}
