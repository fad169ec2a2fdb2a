/*
 * Runs one command configuration, created directly as an entity, through runConfigNode and checks
 * the process's effect on disk. /bin/sh writes out.txt in the temporary working folder, and the
 * test polls for that file.
 */
package fleet.frontend.app

import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.run.api.RunTaskConfigEntity
import fleet.frontend.run.api.runConfigNode
import fleet.kernel.change
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class RunConfigTest {
  @Test
  fun `running a run configuration starts its command on this machine in its working folder`() {
    Started.plugins
    val folder = Files.createTempDirectory("run")
    val output = folder.resolve("out.txt")
    val command = TaskType("command")
    // The entity is created in a kernel change; its runTask carries the program, the arguments and
    // the working folder.
    val config = change {
      new(RunTaskConfigEntity::class) {
        name = "say hi"
        type = command
        runTask = RunTask(title = "say hi", type = command,
                          workingDir = FileAddress(thisMachine, ProtocolPath.of(folder.toString(), Os.local())),
                          command = buildJsonObject {
                            put("program", "/bin/sh")
                            putJsonArray("args") { add("-c"); add("echo hi > out.txt") }
                          })
      }
    }
    runBlocking {
      runConfigNode(config)
      // Polls every 50 ms, and withTimeout fails the test after 20 000 ms. The size check avoids
      // reading a file that the redirect has created but echo has not yet filled.
      withTimeout(20_000) { while (!Files.exists(output) || Files.size(output) == 0L) delay(50) }
    }
    assertEquals("hi\n", Files.readString(output))
  }
}
