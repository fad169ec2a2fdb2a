// Stand-in for the host's BuildProgressEntity: a build of the workspace with its output and result.
package fleet.common.run.impl.build

import com.jetbrains.rhizomedb.Unique
import fleet.api.BuildProgressId
import fleet.api.BuildResult
import fleet.common.run.StandInEntityType
import fleet.common.run.api.output.EntityWithOutput

interface BuildProgressEntity : EntityWithOutput {
  @Unique
  var id: BuildProgressId
  var title: String
  var buildResult: BuildResult?

  companion object : StandInEntityType<BuildProgressEntity>(BuildProgressEntity::class)
}
