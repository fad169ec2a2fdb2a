/*
 * Checks how runStatusIcon treats a run node that has a test tree. While the run has finished, the
 * icon follows the stored status of the tree's root rather than the run's own status: a passed
 * root gives no icon, and a failed root gives the error icon. Once the run is running again, the
 * run's own state wins over the root.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.run.api.test.TestNodeEntity
import fleet.common.run.api.test.TestTreeEntity
import fleet.common.run.api.test.TestingState
import fleet.frontend.icons.IconKeys
import fleet.kernel.change
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class RunStatusIconTest {
  @Test
  fun `a finished run shows the state of its test tree's root over its own, a running one its own state`() {
    val (run, tree) = change {
      val run = new(RunNodeEntity::class) { status = RunNodeStatus.SUCCEED }
      val tree = new(TestTreeEntity::class) { runNode = run }
      tree.root = new(TestNodeEntity::class) { title = "all"; status = TestingState.SUCCEED; this.tree = tree; producer = run }
      run to tree
    }
    assertNull(run.runStatusIcon())
    // The root stays SUCCEED, so the icon must stay null. The icon reads the root's own status and
    // does not collect the states of its children.
    change { new(TestNodeEntity::class) { title = "a"; status = TestingState.FAILED; this.tree = tree; parent = tree.root; producer = run } }
    assertNull(run.runStatusIcon(), "a tree shows the state of its root")
    change { tree.root.status = TestingState.FAILED }
    assertEquals(IconKeys.Process.processError, run.runStatusIcon())
    // The root is still FAILED here, yet the running run shows the running icon.
    change { run.status = RunNodeStatus.RUNNING }
    assertEquals(IconKeys.Process.processRunning, run.runStatusIcon())
  }
}
