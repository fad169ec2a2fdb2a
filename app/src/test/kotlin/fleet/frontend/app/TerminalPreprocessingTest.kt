/*
 * Creates a workspace entity for this machine and opens a shell terminal in a temporary folder. It
 * then checks that the terminal's run task carries that workspace's id in FLEET_WORKSPACE_ID. The
 * workspace entity is deleted in finally, whether the assertion passes or fails.
 */
package fleet.frontend.app

import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.WorkspaceEntity
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.terminal.FleetTool
import fleet.frontend.run.impl.terminal.createShellTerminalEntity
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import fleet.navigation.frontend.api.Profile
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class TerminalPreprocessingTest {
  /** The workspace is the host's: one of its own here, deleted at the end, so that no other test finds it. */
  @Test
  fun `a new shell terminal's task gets the workspace's id in its environment from the registered preprocessor`() {
    Started.plugins
    // Created before the terminal, so the workspace already exists when the terminal's task is
    // built.
    val workspace = change { shared { new(WorkspaceEntity::class) { workspaceHostId = thisMachine; smartModeEnabled = false } } }
    try {
      val folder = Files.createTempDirectory("preprocessing").toString()
      // runBlocking waits for the suspending creation. The !! expects a tab to come back.
      val tab = runBlocking {
        createShellTerminalEntity(FleetTool, FileAddress(thisMachine, ProtocolPath.of(folder, Os.local())),
                                  Profile("sh", "/bin/sh", emptyList()), findPluginScope(RunPlugin))
      }!!
      // The expected value is the id inside the workspace entity's uid.
      assertEquals(workspace.uid.id, tab.runTaskRequestEntity.runTask.environment["FLEET_WORKSPACE_ID"])
    }
    finally {
      change { shared { delete(workspace) } }
    }
  }
}
