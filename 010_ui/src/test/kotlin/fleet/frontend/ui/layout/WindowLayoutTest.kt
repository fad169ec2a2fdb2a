/*
 * Checks how the FocusAndToggleLeftPanel action and show move panels and focus in a window entity.
 * toggleLeft runs the action through a FleetActionManager, with the window and a mouse initiator
 * in its context, and waits for the result. The first call must show the left panel and focus it.
 * The second must hide it and return the focus to the main panel.
 */
package fleet.frontend.ui.layout

import fleet.frontend.FrontendPlugin
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.WindowFocusPlace
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.show
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.FleetActionIds
import noria.ui.core.Initiator
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class WindowLayoutTest {
  private val uiScope = PluginHost.load(FrontendPlugin()).let { PluginHost.load(FrontendUiPlugin()) }

  @Test
  fun `toggling the hidden left panel shows and focuses it, and toggling it again from the mouse hides it`() {
    val window = change { createWindow().also { it.initialized = true } }
    val actionManager = FleetActionManager(WindowManager.instance.createWindow())
    val toggleLeft = {
      val context = ActionContext().put(FleetDataKeys.window, window).put(CommonDataKeys.initiator, Initiator.MouseEvent)
      runBlocking { actionManager.performActionImpl(context, setOf(FleetActionIds.FocusAndToggleLeftPanel.id)).second?.await() }
    }
    // The left panel starts hidden, so the first toggle is the one that shows it.
    assertFalse(window.leftPanel.visible)
    toggleLeft()
    assertTrue(window.leftPanel.visible)
    assertEquals(WindowFocusPlace.LeftPanel, window.focusPlace)
    toggleLeft()
    // Hiding the focused panel moves the focus back to the main panel.
    assertFalse(window.leftPanel.visible)
    assertEquals(WindowFocusPlace.MainPanel, window.focusPlace)
    // a panel shown without asking for the focus (a run's tab) shows, and the keys stay where they are
    change { show(window.bottomPanel, ShowOpts(requestFocus = false, window = window)) }
    assertTrue(window.bottomPanel.visible)
    assertEquals(WindowFocusPlace.MainPanel, window.focusPlace)
  }

}
