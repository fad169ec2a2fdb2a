// Stand-in for the host's test reporting of a run: reads the run's output as the Test Anything Protocol (TAP), which
// plain test scripts print, and writes the run's test tree as the lines come. A result line (`ok 1 - name`,
// `not ok 2 - name`, `ok 3 - name # SKIP why`) is a test; `# Subtest: name` opens a suite whose lines are indented by
// four spaces and which the result line after them closes; `duration_ms: 12` in the YAML block after a result is that
// test's duration. The first such line makes the tree, whose root is the run's task.
package fleet.common.run.api.test

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.asOf
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.assignUid
import fleet.kernel.change
import fleet.protocol.run.RunTask
import fleet.util.UID
import kotlin.math.roundToLong

internal class TapTestReporter(private val run: RunNodeEntity, private val task: RunTask) {
  /** The root, then each suite being run, one a level of indentation. */
  private val open = ArrayList<TestNodeEntity>()
  /** The node that the lines coming now are part of: the last whose result or subtest line came. */
  private var current: TestNodeEntity? = null

  /** Reads one line of the run's output; the uids of the test nodes whose output the line is part of: the current one, its open suites. */
  fun read(line: String): List<UID> {
    val result = RESULT.matchEntire(line)
    val subtest = SUBTEST.matchEntire(line)
    val duration = DURATION.matchEntire(line)
    if (result == null && subtest == null) {
      if (duration != null) current?.let { node -> change { node.durationMillis = duration.groupValues[1].toDouble().roundToLong() } }
      return asOf(DB.current()) { outputs() }
    }
    return change {
      if (open.isEmpty()) {
        val tree = new(TestTreeEntity::class) { runNode = run; runTask = task }
        tree.root = node(tree, task.title, null, TestingState.RUNNING)
        open.add(tree.root)
      }
      val depth = (result ?: subtest)!!.groupValues[1].length / 4
      val parent = open[minOf(depth, open.size - 1)]
      val closed = open.getOrNull(depth + 1)?.takeIf { result != null }
      while (open.size > depth + 1) open.removeLast()
      current = when {
        subtest != null -> node(parent.tree, subtest.groupValues[2], parent, TestingState.RUNNING).also { open.add(it) }
        else -> {
          val (notOk, number, name, directive) = result!!.destructured.toList().drop(1)
          val status = when {
            directive.isNotEmpty() -> TestingState.SKIPPED
            notOk.isNotEmpty() -> TestingState.FAILED
            else -> TestingState.SUCCEED
          }
          closed?.apply { this.status = status } ?: node(parent.tree, name.ifEmpty { "test $number" }, parent, status)
        }
      }
      outputs()
    }
  }

  private fun outputs(): List<UID> = (open.drop(1) + listOfNotNull(current)).distinct().map { it.uid }

  /** Ends the tree with the run: what has no result yet is stopped, else failed where a test under it failed (the root: or the run). */
  fun ChangeScope.end(stopped: Boolean, failed: Boolean) {
    val root = open.firstOrNull() ?: return
    for (node in root.traverse(preOrder = false)) {
      if (!node.status.terminal) node.status = when {
        stopped -> TestingState.STOPPED
        node.children.any { it.status == TestingState.FAILED } || (failed && node == root) -> TestingState.FAILED
        else -> TestingState.SUCCEED
      }
    }
  }

  private fun ChangeScope.node(tree: TestTreeEntity, title: String, parent: TestNodeEntity?, status: TestingState): TestNodeEntity =
    new(TestNodeEntity::class) {
      assignUid()
      this.title = title
      this.status = status
      this.tree = tree
      this.parent = parent
      producer = run
      durationMillis = null
    }

  private companion object {
    val RESULT = Regex("""( *)(not )?ok\b *(\d*) *(?:- *)?(.*?) *(?:# *(?i:(skip|todo)).*)?""")
    val SUBTEST = Regex("""( *)# Subtest: *(.*)""")
    val DURATION = Regex(""" *duration_ms: *(\d+(?:\.\d+)?)""")
  }
}
