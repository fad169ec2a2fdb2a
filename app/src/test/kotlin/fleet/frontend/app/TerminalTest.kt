/*
 * Starts a shell terminal whose profile runs echo with a relative redirect. It then checks that
 * the output file appears in the terminal's folder. Since out.txt is relative, finding it in the
 * temporary folder shows that the shell ran with that folder as its working directory.
 */
package fleet.frontend.app

import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.run.impl.terminal.FleetTool
import fleet.frontend.run.impl.terminal.createShellTerminalEntity
import fleet.kernel.plugins.findPluginScope
import fleet.navigation.frontend.api.Profile
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class TerminalTest {
  @Test
  fun `a new terminal runs its shell on this machine in the folder it opens in`() {
    Started.plugins
    val folder = Files.createTempDirectory("terminal")
    val output = folder.resolve("out.txt")
    runBlocking {
      createShellTerminalEntity(
        FleetTool,
        FileAddress(thisMachine, ProtocolPath.of(folder.toString(), Os.local())),
        Profile("sh", "/bin/sh", listOf("-c", "echo hi > out.txt")),
        findPluginScope(RunPlugin),
      )
      // Polls every 50 ms for a non-empty file. withTimeout throws after 20 s, which fails the
      // test.
      withTimeout(20_000) { while (!Files.exists(output) || Files.size(output) == 0L) delay(50) }
    }
    assertEquals("hi\n", Files.readString(output))
  }
}
