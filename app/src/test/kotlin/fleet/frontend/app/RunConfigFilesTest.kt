/*
 * Checks that the workspace's .fleet/run.json is read into run configuration entities and that
 * rewriting the file on disk replaces them. The first configuration is awaited by name, the file
 * is overwritten, and then the old entity must be gone while the new one parses into a task.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.exists
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.frontend.run.api.parseRunTask
import fleet.protocol.run.TaskType
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class RunConfigFilesTest {
  @Test
  fun `the workspace's run json becomes run configurations and an edit of the file changes them`() {
    Started.plugins
    val runJson = Started.workspace.resolve(".fleet").resolve("run.json")
    Files.createDirectories(runJson.parent)
    Files.writeString(runJson, """{"configurations": [{"type": "command", "name": "build", "program": "make"}]}""")
    val build = Started.await(DocumentBasedRunConfigEntity::class) { it.name == "build" }
    assertEquals(TaskType("command"), build.type)

    Files.writeString(runJson, """{"configurations": [{"type": "command", "name": "test", "program": "make", "args": ["test"]}]}""")
    val test = Started.await(DocumentBasedRunConfigEntity::class) { it.name == "test" }
    // Overwriting the file replaces its configurations rather than adding to them.
    assertFalse(build.exists())
    val task = test.parseRunTask()
    assertEquals(listOf("test"), task.command.jsonObject.getValue("args").jsonArray.map { it.jsonPrimitive.content })
    // The configuration names no working folder, so the task runs in the workspace root.
    assertEquals(Started.workspace.toString(), task.workingDir.path.toString())
  }
}
