/*
 * Creates a running and a finished run node and waits for the smart-mode problem raised when the
 * backend stops while configurations run. Performing its Stop now action must mark only the
 * running node as stop-requested.
 */
package fleet.frontend.app

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.impl.backendStopWithRunningConfigurationsSmartModeProblem
import fleet.kernel.change
import fleet.plugins.smartMode.common.SmartModeProblemData
import fleet.plugins.smartMode.frontend.SmartModeProblemActionEntity
import noria.model.ActionContext
import kotlin.test.Test
import kotlin.test.assertEquals

class RunSmartModeProblemsTest {
  @Test
  fun `Stop now, offered when the backend stops while configurations run, stops the running ones`() {
    Started.plugins
    val (running, finished) = change {
      new(RunNodeEntity::class) { title = "running"; status = RunNodeStatus.RUNNING } to
        new(RunNodeEntity::class) { title = "finished"; status = RunNodeStatus.SUCCEED }
    }
    val stopNow = Started.await(SmartModeProblemActionEntity::class) { it.smartModeProblemId == backendStopWithRunningConfigurationsSmartModeProblem }
    assertEquals("Stop now", stopNow.title)
    stopNow.action.perform(ActionContext(), SmartModeProblemData(stopNow.smartModeProblemId))
    Started.awaitValue { running.stopRequested.takeIf { it } }
    // The finished node is read after the running one is marked, and it must still be untouched.
    assertEquals(false, finished.stopRequested)
  }
}
