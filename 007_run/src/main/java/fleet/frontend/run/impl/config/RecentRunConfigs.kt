package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.impl.RecentRunConfigEntity

/**
 * The configurations run lately, the most recent first; a configuration that is gone is left out.
 */
fun recentRunConfigs(): List<RunConfigEntity> =
  byEntityType(RecentRunConfigEntity::class)
    .sortedByDescending { it.timestamp }
    .map { it.runConfig }
    .filter { it.exists() }
    .distinct()
