/*
 * Closes the active tab of a group inside a fresh window, reopens it, and checks which tab the
 * group shows each time. Each action runs through a FleetActionManager with its entities put in an
 * ActionContext, and each result is polled with Started.awaitValue. The window is deleted in
 * finally whatever the asserts do.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.navigation.displayName
import noria.model.ActionId
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.tabGroup
import fleet.frontend.layout.tabs
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class CloseTabTest {
  /**
   * Resolves the name against Started.workspace, so "src/close-b.txt" is relative to it; the
   * address is on thisMachine with the local Os.
   */
  private fun address(name: String) =
    FileAddress(thisMachine, ProtocolPath.of(Started.workspace.resolve(name).toString(), Os.local()))

  @Test
  fun `close tab closes the active tab of the group, leaves the other open and active, and Reopen Closed Tab opens it again`() = runBlocking<Unit> {
    Started.plugins
    Files.writeString(Started.workspace.resolve("src/close-b.txt"), "second file\n")
    val window = change { createWindow().apply { initialized = true } }
    try {
      val opts = ShowOpts(windowEntity = window)
      val notes = navigate(address("notes.txt"), null, opts)!!
      // Both calls share opts, so both tabs open in the one window. The group taken from the first
      // tab has the second as active, which puts both in that group.
      val second = navigate(address("src/close-b.txt"), null, opts)!!
      val group = notes.tabGroup!!
      assertEquals(second, group.active)

      val actions = FleetActionManager(WindowManager.instance.createWindow())
      actions.performActionImpl(ActionContext().put(FleetDataKeys.tabEntity, second).put(FleetDataKeys.window, window), setOf(CommonTrigger.CloseTab))
        .second?.await()
      // awaitValue loops until its block gives a non-null value, so true.takeIf turns the
      // condition into a wait.
      Started.awaitValue { true.takeIf { !second.exists() } }
      assertEquals(listOf<Any>(notes), group.tabs)
      // the tab active before the closed one shows again
      assertEquals(notes, group.active)
      // Reopen Closed Tab opens the closed file again: the history of the group kept its place
      actions.performActionImpl(ActionContext().put(FleetDataKeys.tabGroupEntity, group).put(FleetDataKeys.splitPanelEntity, group.parent as SplitPanelEntity)
                                  .put(FleetDataKeys.window, window), setOf(ActionId("layout/reopen-closed-tab"))).second?.await()
      // The reopened tab is a new entity, so it is found by display name and not compared with
      // `second`, which no longer exists.
      val reopened = Started.awaitValue { group.tabs.singleOrNull { it != notes && it.displayName().contains("close-b") } }
      // A tab in no history (restored at start, moved by a split) shows when the active one closes.
      change { group.history = persistentListOf(reopened); group.active = reopened }
      // With history holding only `reopened`, closing it leaves no history entry to go back to, so
      // notes must be chosen some other way.
      actions.performActionImpl(ActionContext().put(FleetDataKeys.tabEntity, reopened).put(FleetDataKeys.window, window), setOf(CommonTrigger.CloseTab))
        .second?.await()
      Started.awaitValue { true.takeIf { !reopened.exists() } }
      assertEquals(notes, group.active)
    }
    finally {
      deleteWindow(window)
    }
  }
}
