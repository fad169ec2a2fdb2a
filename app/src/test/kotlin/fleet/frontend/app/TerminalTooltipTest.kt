/*
 * Opens a shell terminal that runs sleep 5. Its tab's tooltip must first be the folder path, then
 * the text of a tooltip entity attached to the tab's run node. The run node is awaited before that
 * entity is created, because the entity needs it as parent.
 */
package fleet.frontend.app

import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.run.impl.TerminalTooltipTextSharedEntity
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

class TerminalTooltipTest {
  /** The tooltip text of a run node is what the backend reports for it: set here as it would. */
  @Test
  fun `a terminal tab's tooltip is its folder, then what its run node's tooltip says`() = runBlocking<Unit> {
    Started.plugins
    val folder = Files.createTempDirectory("tooltip")
    // sleep 5 keeps the shell's process running while the run node and tooltip are checked.
    val tab = createShellTerminalEntity(
      FleetTool,
      FileAddress(thisMachine, ProtocolPath.of(folder.toString(), Os.local())),
      Profile("sh", "/bin/sh", listOf("-c", "sleep 5")),
      findPluginScope(RunPlugin),
    )!!
    assertEquals(folder.toString(), tab.tooltipText)
    val runNode = Started.awaitValue { tab.runTaskRequestEntity.runNodeEntity }
    change { shared { new(TerminalTooltipTextSharedEntity::class) { parent = runNode; tooltipText = "sleeping" } } }
    // The tab's tooltip is polled until it reads "sleeping", for up to 20 s.
    assertEquals("sleeping", Started.awaitValue { tab.tooltipText.takeIf { it == "sleeping" } })
  }
}
