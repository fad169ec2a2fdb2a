/*
 * Checks findRunNodeEntitiesToStop on the nodes of a test tree whose own run has finished. A
 * passed test gives nothing. A test produced by a still running run node gives that node. A test
 * named in a rerun context, or a not-started test under a suite named there, gives the rerun's run
 * node. The suite gives each run node of its children, without duplicates.
 */
package fleet.frontend.run.impl.test.view

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.test.TestNodeEntity
import fleet.common.run.api.test.TestTreeEntity
import fleet.common.run.api.test.TestingState
import fleet.common.run.impl.test.RerunTestNodeContextEntity
import fleet.frontend.FrontendPlugin
import fleet.frontend.run.impl.RunPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class StopTestNodesTest {
  /**
   * A suite whose run finished: one test passed, one still runs in its own run, and the suite is rerun, where one test
   * runs again and one has not started yet.
   */
  @Test
  fun `Stop on a test node stops the run node that runs it now, or the rerun that will, and nothing once it finished`() = runBlocking {
    PluginHost.load(FrontendPlugin())
    PluginHost.load(RunPlugin())
    val (expected, actual) = change {
      fun runNode(status: RunNodeStatus) = new(RunNodeEntity::class) { title = "run"; this.status = status }
      val finishedRun = runNode(RunNodeStatus.SUCCEED)
      val runningRun = runNode(RunNodeStatus.RUNNING)
      val rerun = runNode(RunNodeStatus.RUNNING)
      // The tree belongs to the finished run, while each test node names its own producer.
      val tree = new(TestTreeEntity::class) { runNode = finishedRun }
      fun testNode(state: TestingState, parent: TestNodeEntity?, producer: RunNodeEntity) = new(TestNodeEntity::class) {
        title = "test"; status = state; this.tree = tree; this.parent = parent; this.producer = producer; durationMillis = null
      }
      // Suite, waiting and rerunning are produced by finishedRun, which cannot be stopped. Only
      // the rerun context below links them to a running node.
      val suite = testNode(TestingState.RUNNING, null, finishedRun)
      val passed = testNode(TestingState.SUCCEED, suite, finishedRun)
      val running = testNode(TestingState.RUNNING, suite, runningRun)
      val waiting = testNode(TestingState.NOT_STARTED, suite, finishedRun)
      val rerunning = testNode(TestingState.RUNNING, suite, finishedRun)
      val request = new(RunTaskRequestEntity::class) { runNodeEntity = rerun }
      // The context names the suite and the rerunning test, but not waiting. waiting is still
      // expected to give rerun, like its parent suite.
      new(RerunTestNodeContextEntity::class) {
        originalTestNodeEntities = setOf(suite, rerunning); runTaskRequestEntity = request; originalRunNodeEntity = finishedRun
      }
      // the suite's own Stop stops what runs its started tests, each run once
      listOf(emptyList(), listOf(runningRun), listOf(rerun), listOf(rerun), listOf(runningRun, rerun)) to
        listOf(passed, running, waiting, rerunning, suite).map { it.findRunNodeEntitiesToStop() }
    }
    // The expected lists follow the order of the mapped nodes: passed, running, waiting,
    // rerunning, suite. Here rerun appears once for the suite even though two of its children lead
    // to it.
    assertEquals(expected, actual)
  }
}
