/*
 * Registers the window layout actions in a single actions call. Each builder first declares the
 * data it needs, through required or optional keys, and then hands those requirements to a
 * callback or an intentDynamic class that does the work. LayoutActionIds supplies ids for the
 * actions FleetActionIds lacks. The contributor scope is captured once and passed to every dynamic
 * that takes it.
 */
package fleet.frontend.ui.layout

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.intentDynamic
import fleet.frontend.layout.WindowFocusPlace
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.buildAction

/** The ids of the layout actions that FleetActionIds does not name. */
internal enum class LayoutActionIds(id: String) {
  /**
   * The string is the action's id; this one is registered under the title "Reopen Closed Tab".
   */
  ReopenPlaces("layout/reopen-closed-tab"),
  ToggleFullScreen("layout/toggle-full-screen"),
  ToggleUIInspector("layout/toggle-ui-inspector"),
  TogglePaintFlashing("layout/toggle-paint-flashing"),
  CloseTab("layout/close-tab");

  /**
   * Each constant wraps its string in an ActionId once, and the builders below refer to that
   * value.
   */
  val id: ActionId = ActionId(id)
}

/**
 * The window layout's actions: closing the active tab, reopening the last closed places of a tab group, full
 * screen, showing and hiding the side panels, zoom, and the UI inspector and paint flashing switches of a window.
 */
fun ContributionScope.layoutActions() {
  // Kept in a local so that every builder lambda below passes the same scope to its dynamic.
  val pluginScope = contributorScope
  actions(
    buildAction(LayoutActionIds.ReopenPlaces.id, "Reopen Closed Tab", ReopenPlacesAction),
    buildAction(LayoutActionIds.ToggleFullScreen.id, "Toggle Full Screen", ToggleFullScreenAction),
    buildAction(LayoutActionIds.CloseTab.id, "Close Tab") {
      // Required, so the action is offered only where the context holds a tab entity;
      // invokedFromMenu may be null, and the callback receives it either way.
      val activeTab = required(FleetDataKeys.tabEntity)
      val invokedFromMenu = optional(CommonDataKeys.invokedFromMenu)
      shortcut(CommonTrigger.CloseTab)
      callback(CloseTabsCallback(activeTab, invokedFromMenu))
    },
    buildAction(FleetActionIds.FocusAndToggleLeftPanel.id, "Toggle Left Panel") {
      // The panel toggles also require an initiator; the header's icon buttons supply one, the
      // mouse event, in their action context.
      allowSupervisor()
      val window = required(FleetDataKeys.window)
      val initiator = required(CommonDataKeys.initiator)
      // The three panel toggles differ only in the focus place and the label they pass.
      intentDynamic(TogglePanelActionDynamic(window, WindowFocusPlace.LeftPanel, "Left Panel", pluginScope, initiator))
    },
    buildAction(FleetActionIds.FocusAndToggleRightPanel.id, "Toggle Right Panel") {
      allowSupervisor()
      val window = required(FleetDataKeys.window)
      val initiator = required(CommonDataKeys.initiator)
      intentDynamic(TogglePanelActionDynamic(window, WindowFocusPlace.RightPanel, "Right Panel", pluginScope, initiator))
    },
    buildAction(FleetActionIds.FocusAndToggleBottomPanel.id, "Toggle Bottom Panel") {
      allowSupervisor()
      val window = required(FleetDataKeys.window)
      val initiator = required(CommonDataKeys.initiator)
      intentDynamic(TogglePanelActionDynamic(window, WindowFocusPlace.BottomPanel, "Bottom Panel", pluginScope, initiator))
    },
    buildAction(FleetActionIds.ZoomIn.id, "Zoom In") {
      allowSupervisor()
      // The step passed is 1 here, -1 for Zoom Out and null for Reset Zoom.
      callback(ZoomActionCallback(1))
    },
    buildAction(FleetActionIds.ZoomOut.id, "Zoom Out") {
      allowSupervisor()
      callback(ZoomActionCallback(-1))
    },
    buildAction(FleetActionIds.ResetZoom.id, "Reset Zoom") {
      allowSupervisor()
      callback(ZoomActionCallback(null))
    },
    buildAction(LayoutActionIds.ToggleUIInspector.id, "Open UI Inspector") {
      val window = required(FleetDataKeys.window)
      // The inspector and paint flashing switches need only the window and the plugin scope,
      // unlike the panel toggles, which also require an initiator.
      intentDynamic(ToggleUIInspectorDynamic(window, pluginScope))
    },
    buildAction(LayoutActionIds.TogglePaintFlashing.id, "Enable Paint Flashing") {
      val window = required(FleetDataKeys.window)
      intentDynamic(TogglePaintFlashingDynamic(window, pluginScope))
    },
  )
}
