// Stand-in for the host's entities that have console output (run nodes, test nodes) and the progress that a
// run reports over its output.
package fleet.common.run.api.output

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.StandInEntityType
import fleet.kernel.DurableEntity

interface EntityWithOutput : DurableEntity {

  companion object : StandInEntityType<EntityWithOutput>(EntityWithOutput::class)
}

/** The progress shown above an output; a negative ratio is an unknown progress. */
interface ProgressOutputEntity : LegacyEntity {
  var output: EntityWithOutput
  var ratio: Float

  companion object : StandInEntityType<ProgressOutputEntity>(ProgressOutputEntity::class)
}

val EntityWithOutput.progressOutputEntity: ProgressOutputEntity?
  get() = lookupOne(ProgressOutputEntity::output, this)
