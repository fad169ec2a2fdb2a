/*
 * Builds one pair for each RunTaskEntity found by entity type: the task type id and the
 * ConfigurationType read from its run task data. Other schema builders here take this list as
 * their tasks.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.run.api.ConfigurationType
import fleet.frontend.run.api.RunTaskEntity

internal object ConfigurationTypeEntries : () -> List<Pair<String, ConfigurationType>> {

  override fun invoke(): List<Pair<String, ConfigurationType>> {
    return byEntityType(RunTaskEntity::class)
      .map { it.taskType.id to it.runTaskData.value.schema.value }
  }

}
