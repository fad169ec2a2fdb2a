// Stand-in for the host's test trees: the tests that a run reports, as a tree of test nodes with their states.
package fleet.common.run.api.test

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookup
import fleet.common.run.StandInEntityType
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.protocol.run.RunTask

enum class TestingState(val terminal: Boolean) {
  NOT_STARTED(false), RUNNING(false), SUCCEED(true), FAILED(true), SKIPPED(true), STOPPED(true);
}

/** The tests of one run. */
interface TestTreeEntity : LegacyEntity {
  var root: TestNodeEntity
  var runNode: RunNodeEntity
  var runTask: RunTask

  companion object : StandInEntityType<TestTreeEntity>(TestTreeEntity::class)
}

interface TestNodeEntity : EntityWithOutput {
  var title: String
  var status: TestingState
  var tree: TestTreeEntity
  var parent: TestNodeEntity?
  /** The run node whose output reported this test. */
  var producer: RunNodeEntity
  /** How long the test ran, in milliseconds, as its run reported it; null when it reported none. */
  var durationMillis: Long?

  companion object : StandInEntityType<TestNodeEntity>(TestNodeEntity::class)
}

val RunNodeEntity.testTrees: List<TestTreeEntity> get() = lookup(TestTreeEntity::runNode, this)

val TestNodeEntity.isRoot: Boolean get() = parent == null

val TestNodeEntity.children: List<TestNodeEntity> get() = lookup(TestNodeEntity::parent, this)

/** The parents of this node up to the root, with the node itself first when [includeSelf]. */
fun TestNodeEntity.ancestors(includeSelf: Boolean = true): List<TestNodeEntity> =
  generateSequence(if (includeSelf) this else parent) { it.parent }.toList()

/** This node's subtree (the node itself included), depth first: each node before its children when [preOrder], after them otherwise. */
fun TestNodeEntity.traverse(preOrder: Boolean = true): Sequence<TestNodeEntity> = sequence {
  if (preOrder) yield(this@traverse)
  for (child in children) yieldAll(child.traverse(preOrder))
  if (!preOrder) yield(this@traverse)
}
