/*
 * Presents the show/hide action for one side panel of a window. When presenting, it reads that
 * panel's visibility to pick the name, icon and toggle state. The registered intent then decides
 * whether to hide the panel or to show and activate it. It bases that choice on the panel's
 * visibility at run time, the window's focus place and the initiator. Only the right, bottom and
 * left focus places are accepted, and any other fails with an error both when presenting and in
 * the intent.
 */
package fleet.frontend.ui.layout

import fleet.frontend.actions.IntentPresenterScope
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.WindowFocusPlace
import fleet.frontend.layout.show
import fleet.kernel.plugins.PluginScope
import noria.model.ActionToggle
import noria.model.Requirement
import noria.ui.core.Initiator

internal class TogglePanelActionDynamic(
  private val windowEntity: Requirement<WindowEntity>,
  private val focusPlace: WindowFocusPlace,
  private val panelName: String,
  private val pluginScope: PluginScope,
  private val initiator: Requirement<Initiator>
) : (IntentPresenterScope) -> Unit {
  override fun invoke(scope: IntentPresenterScope) {
    with(scope) {
      val window = getValue(windowEntity)
      // Pairs the panel's current visibility with its open or closed icon.
      val (visible, icon) = when (focusPlace) {
        WindowFocusPlace.RightPanel -> if (window.rightPanel.visible) {
          true to IconKeys.panelRightOpen
        }
        else {
          false to IconKeys.panelRightClosed
        }
        WindowFocusPlace.BottomPanel -> if (window.bottomPanel.visible) {
          true to IconKeys.panelBottomOpen
        }
        else {
          false to IconKeys.panelBottomClosed
        }
        WindowFocusPlace.LeftPanel -> if (window.leftPanel.visible) {
          true to IconKeys.panelLeftOpen
        }
        else {
          false to IconKeys.panelLeftClosed
        }
        else -> error("togglePanelAction should toggle only panels, not splits, $focusPlace")
      }
      setName(if (visible) "Hide $panelName" else "Show $panelName")
      setIcon(icon)
      setToggle(ActionToggle.fromBoolean(visible))
      intentCallback(pluginScope) {
        // Visibility is read again here because the intent may run after the window changed since
        // presenting.
        val (panel, panelVisible) = when (focusPlace) {
          WindowFocusPlace.RightPanel -> window.rightPanel to window.rightPanel.visible
          WindowFocusPlace.BottomPanel -> window.bottomPanel to window.bottomPanel.visible
          WindowFocusPlace.LeftPanel -> window.leftPanel to window.leftPanel.visible
          else -> error("togglePanelAction should toggle only panels, not splits, $focusPlace")
        }
        // A visible panel is hidden when it is focused or the toggle came from the mouse or the app menu
        if (panelVisible && (window.focusPlace == focusPlace || getValue(initiator) == Initiator.MouseEvent || getValue(initiator) == Initiator.AppMenu)) {
          // The main panel is shown and activated before this panel's visible flag is cleared.
          show(window.mainPanel, ShowOpts(activate = true, window = window))
          panel.visible = false
        }
        else {
          // This branch also covers a visible panel that is not focused and was triggered by
          // something other than the mouse or app menu. So a first shortcut press on an open,
          // unfocused panel focuses it, and a second press hides it.
          show(panel, ShowOpts(activate = true, window = window))
        }
      }
    }
  }
}
