/*
 * Tests how a run appears in the window layout and how Stop reaches it. The first test makes its
 * own window the last focused, starts a short command and follows the run request to its node
 * identity, then to the view of its run tab. That view must sit in the window's bottom panel and
 * must close with its tab once the run ends. The second test starts a long command and performs
 * Stop with the run node in the context.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.run.api.RunTaskConfigEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.RunNodeStatus
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.layout.ancestors
import fleet.frontend.layout.closeTab
import fleet.frontend.run.api.RunNodeFromTab
import fleet.frontend.ui.triggers.RunActionId
import noria.model.ActionContext
import noria.windowManagement.api.WindowManager
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.layout.window
import fleet.frontend.license.FleetVersionExpiredEntity
import fleet.frontend.navigation.ViewClosingResult
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.run.api.runConfigNode
import fleet.frontend.run.impl.RunTabEntity
import fleet.kernel.change
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class RunViewTest {
  /** The run goes to the last focused window: one of its own here (deleted at the end, so that no other test finds it). */
  @Test
  fun `a run opens its run tab in the focused window, in the bottom panel`() = runBlocking {
    Started.plugins
    // The start's expiry notice, shown once in the window last focused then, makes that window the last focused: first.
    Started.awaitValue { byEntityType(FleetVersionExpiredEntity::class).firstOrNull() }
    // Marking the window initialized and bumping the focus counter makes it the last focused
    // window, the one the run tab is expected in.
    val window = change { createWindow().apply { initialized = true }.also { updateLayoutFocusCounter(it) } }
    try {
      val folder = Files.createTempDirectory("runview").toString()
      val command = TaskType("command")
      val config = change {
        new(RunTaskConfigEntity::class) {
          name = "pause"
          type = command
          // sleep 1 keeps the run alive long enough for its tab to appear and then lets it end, so
          // the tab can be closed as finished.
          runTask = RunTask(title = "pause", type = command, workingDir = FileAddress(thisMachine, ProtocolPath.of(folder, Os.local())),
                            command = buildJsonObject { put("program", "/bin/sh"); putJsonArray("args") { add("-c"); add("sleep 1") } })
        }
      }
      runConfigNode(config)
      // The request entity links the configuration to the run node identity that the tab is keyed
      // by.
      val identity = Started.awaitValue { byEntityType(RunTaskRequestEntity::class).firstOrNull { it.runConfigEntity == config }?.runNodeIdentity }
      // the view is made first and placed in a tab group by a later change
      val view = Started.await(ViewEntity::class) { (it.userEntity as? RunTabEntity)?.runNodeIdentity == identity && it.window() != null }
      assertEquals(window, view.window())
      assertTrue(window.bottomPanel in view.ancestors.toList())
      // closing the finished run's tab (its close button, Ctrl+W) takes its view with it
      Started.awaitValue { identity.latestRoot.status.takeIf { it.terminal } }
      assertEquals(ViewClosingResult.CLOSED, closeTab(view))
      assertFalse(view.exists())
    }
    finally {
      // The window is deleted even when an assertion fails.
      deleteWindow(window)
    }
  }

  @Test
  fun `Stop performed with a run's tab stops its run`() = runBlocking {
    Started.plugins
    val command = TaskType("command")
    val config = change {
      new(RunTaskConfigEntity::class) {
        name = "wait"
        type = command
        // sleep 60 keeps the process running well past the Stop.
        runTask = RunTask(title = "wait", type = command, workingDir = FileAddress(thisMachine, ProtocolPath.of(Started.workspace.toString(), Os.local())),
                          command = buildJsonObject { put("program", "/bin/sh"); putJsonArray("args") { add("-c"); add("sleep 60") } })
      }
    }
    runConfigNode(config)
    val node = Started.awaitValue { byEntityType(RunTaskRequestEntity::class).firstOrNull { it.runConfigEntity == config }?.runNodeEntity }
    // RunNodeFromTab in the context gives the Stop action the run to stop; its deferred result is
    // awaited when there is one.
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(ActionContext().put(RunNodeFromTab, node), setOf(RunActionId.Stop.id)).second?.await()
    // Waits until the node's status becomes STOPPED.
    assertEquals(RunNodeStatus.STOPPED, Started.awaitValue { node.status.takeIf { it == RunNodeStatus.STOPPED } })
  }
}
