package fleet.frontend.run.impl

import fleet.api.ProjectRootId
import fleet.api.codeinsight.ProtocolIcon
import fleet.protocol.run.RunAnythingProviderId
import fleet.protocol.run.TaskType

/**
 * What one run-anything provider offers for a query: the matching commands of each project root, in the order
 * the roots were found.
 */
data class GotoRunAnythingResult(
  val providerId: RunAnythingProviderId,
  val icon: ProtocolIcon?,
  val query: String,
  val commands: Map<ProjectRootId, List<String>>,
  val taskType: TaskType?,
)
