/*
 * Checks that the ShowProjectImportDetails action, given only a build progress id, opens that
 * build's output as a ViewEntity whose user entity is a BuildOutputTabEntity. The view must land
 * in the window the test made last focused. The window is deleted in finally whether or not the
 * test passes.
 */
package fleet.frontend.app

import fleet.api.BuildProgressId
import fleet.common.run.impl.build.BuildProgressEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.run.impl.build.BuildOutputTabEntity
import fleet.kernel.change
import fleet.util.UID
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

class BuildOutputTest {
  /** The view goes to the last focused window: one of its own here (deleted at the end, so that no other test finds it). */
  @Test
  fun `Show Details of a build opens its output in a build output tab of the focused window`() = runBlocking {
    Started.plugins
    // updateLayoutFocusCounter makes this new window the last focused one.
    val window = change { createWindow().apply { initialized = true }.also { updateLayoutFocusCounter(it) } }
    try {
      val id = BuildProgressId(UID.random())
      val build = change { new(BuildProgressEntity::class) { this.id = id; title = "build" } }
      // The action manager gets a separate, fresh native window and the context names no window,
      // so the focused window is where the view has to go.
      FleetActionManager(WindowManager.instance.createWindow())
        .performActionImpl(ActionContext().put(FleetDataKeys.buildProgress, id), setOf(FleetActionIds.ShowProjectImportDetails.id))
      // Matches only a view of this build's output tab that already sits in a window.
      val view = Started.await(ViewEntity::class) { (it.userEntity as? BuildOutputTabEntity)?.buildProgressEntity == build && it.window() != null }
      // The view must be in the window made last focused above.
      assertEquals(window, view.window())
    }
    finally {
      deleteWindow(window)
    }
  }
}
