// Stand-in for the host's test reruns: the context of a rerun of some test nodes, a rerun that failed to start,
// what each task type allows, and the run node that reported a test.
package fleet.common.run.impl.test

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Many
import fleet.common.run.StandInEntityType
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.test.TestNodeEntity
import fleet.protocol.run.TaskType

interface RerunTestNodeContextEntity : LegacyEntity {
  @Many
  var originalTestNodeEntities: Set<TestNodeEntity>
  var originalRunNodeEntity: RunNodeEntity?
  var runTaskRequestEntity: RunTaskRequestEntity

  companion object : StandInEntityType<RerunTestNodeContextEntity>(RerunTestNodeContextEntity::class)
}

interface FailedTestNodeRerunEntity : LegacyEntity {
  var originalNode: TestNodeEntity
  var failedRunNodeEntity: RunNodeEntity?

  companion object : StandInEntityType<FailedTestNodeRerunEntity>(FailedTestNodeRerunEntity::class)
}

val TestNodeEntity.producedBy: RunNodeEntity get() = producer

/** A local run's test node is rerun by running its configuration again: a script's tests can't run one by one. */
val TaskType.supportsTestNodeRerun: Boolean get() = true
val TaskType.testRerunRequiresSmartMode: Boolean get() = false
val TaskType.navigateToTestRequiresSmartMode: Boolean get() = false
