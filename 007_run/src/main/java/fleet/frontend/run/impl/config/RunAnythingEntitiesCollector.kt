/*
 * Stores each emitted run-anything provider descriptor as a RunAnythingConfigurationEntity inside
 * a change block, so repeated emissions with one id update a single entity instead of adding
 * duplicates.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.impl.RunAnythingConfigurationEntity
import fleet.frontend.run.api.runAnythingPresentation
import fleet.kernel.change
import fleet.protocol.run.RunAnythingProviderDescriptor
import fleet.util.capitalizeLocaleAgnostic
import kotlinx.coroutines.flow.FlowCollector

internal object RunAnythingEntitiesCollector : FlowCollector<RunAnythingProviderDescriptor> {
  override suspend fun emit(runAnythingProvider: RunAnythingProviderDescriptor) {
    change {
      val spec: RunAnythingConfigurationEntity.() -> Unit = {
        id = runAnythingProvider.id.id
        title = runAnythingProvider.taskType?.let {
          // The title falls back to the capitalized id plus " Commands…" when there is no task
          // type or its presentation has no title.
          it.runAnythingPresentation?.title
        } ?: capitalizeLocaleAgnostic(runAnythingProvider.id.id).plus(" Commands…")
        command = runAnythingProvider.commandAliases.first()
        icon = runAnythingProvider.icon
        taskType = runAnythingProvider.taskType
      }
      // Update the entity with the same id if it exists, otherwise create it
      val entity = RunAnythingConfigurationEntity::id.lookupOne(runAnythingProvider.id.id)
      if (entity != null) {
        entity.spec()
      }
      else {
        new(RunAnythingConfigurationEntity::class) { spec() }
      }
    }
  }
}
