/*
 * Runs the terminal/default-profile-settings action with a window entity in its context. It then
 * waits for a settings view to appear in that same window. The window entity is deleted at the
 * end.
 */
package fleet.frontend.app

import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.settingsViewType
import fleet.kernel.change
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.ActionId
import noria.windowManagement.api.WindowManager
import kotlin.test.Test

class TerminalProfileSettingTest {
  @Test
  fun `Default Terminal Profile opens the settings in the action's window`() = runBlocking<Unit> {
    Started.plugins
    val window = change { createWindow().apply { initialized = true } }
    try {
      FleetActionManager(WindowManager.instance.createWindow())
        .performActionImpl(ActionContext().put(FleetDataKeys.window, window), setOf(ActionId("terminal/default-profile-settings")))
      // Polls for up to 20 s instead of checking once, so a view created after performActionImpl
      // returns is still found.
      Started.await(ViewEntity::class) { it.viewType.id == settingsViewType && it.window() == window }
    }
    finally {
      deleteWindow(window)
    }
  }
}
