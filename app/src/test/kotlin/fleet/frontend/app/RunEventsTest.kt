/*
 * Checks the usage events a run logs. With reporting allowed, a command that exits with status 3
 * must produce one task_started event with its data and, later, a task_finished event marked
 * FAILED. The previous reporting setting is restored in finally, whatever the outcome.
 */
package fleet.frontend.app

import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.fus.fusEventLogger
import fleet.common.run.api.RunTaskConfigEntity
import fleet.frontend.run.api.RunOrigin
import fleet.frontend.run.api.runConfigNode
import fleet.frontend.run.impl.RunConfigReports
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

class RunEventsTest {
  /** Events are kept only while the user allows reporting: allowed here, and set back at the end. */
  @Test
  fun `a run reports that its task started and, when the process fails, that it failed`() = runBlocking {
    Started.plugins
    val wasAllowed = fusEventLogger.allowed
    fusEventLogger.setAllowed(true)
    try {
      val command = TaskType("command")
      val folder = Files.createTempDirectory("runevents").toString()
      val config = change {
        new(RunTaskConfigEntity::class) {
          name = "fail"
          type = command
          runTask = RunTask(title = "fail", type = command, workingDir = FileAddress(thisMachine, ProtocolPath.of(folder, Os.local())),
                            command = buildJsonObject { put("program", "/bin/sh"); putJsonArray("args") { add("-c"); add("exit 3") } })
        }
      }
      // Events logged before this run are skipped by index, so events from other tests never
      // match.
      val before = fusEventLogger.events.size
      runConfigNode(config, origin = RunOrigin.GUTTER)
      // Each event is a triple of group, event id and data map; only the executions group with the
      // given id is kept.
      fun events(id: String) = fusEventLogger.events.drop(before).filter { (group, event, _) -> group == "fleet.executions" && event == id }
      // task_started is checked at once, so it must already be logged when runConfigNode returns,
      // with the origin reported as passed in.
      assertEquals(mapOf("is_debug" to false, "origin" to RunOrigin.GUTTER, "type" to "command"), events("task_started").single().third)
      // task_finished comes only when the process ends, so it is awaited.
      val finished = Started.awaitValue {
        events("task_finished").singleOrNull { it.third["finish_type"] == RunConfigReports.RunConfigurationFinishType.FAILED }
      }
      assertEquals("command", finished.third["type"])
    }
    finally {
      fusEventLogger.setAllowed(wasAllowed)
    }
  }
}
