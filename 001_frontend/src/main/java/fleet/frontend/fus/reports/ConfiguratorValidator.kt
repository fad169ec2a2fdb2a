/*
 * Accepts a configurator id for reporting only when some shared configurator entity with that id,
 * looked up in the thread-bound database, names a plugin for which isJBPlugin is true. Otherwise
 * the value is rejected.
 */
package fleet.frontend.fus.reports

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedConfiguratorEntity
import fleet.common.fus.validation.isJBPlugin
import fleet.dock.connectors.fus.EventContext
import fleet.dock.connectors.fus.ValidationResult
import fleet.dock.connectors.fus.ValidationRule

internal class ConfiguratorValidator : ValidationRule {
  override fun validate(data: String, context: EventContext): ValidationResult {
    val configuratorId = ConfiguratorId(data)
    // Entities without a plugin name are dropped, and an unknown id yields an empty list, which
    // ends in REJECTED.
    val pluginNames = lookupImpl(DbContext.threadBound.impl,
                                 SharedConfiguratorEntity::configuratorId,
                                 configuratorId,
                                 SharedConfiguratorEntity::class).mapNotNull { it.pluginName }
    return when {
      pluginNames.any { it.isJBPlugin() } -> ValidationResult.ACCEPTED
      else -> ValidationResult.REJECTED
    }
  }

  companion object {
    /**
     * Id under which fields refer to this rule.
     */
    const val RULE_ID: String = "fleet.project.configurator"
  }
}
