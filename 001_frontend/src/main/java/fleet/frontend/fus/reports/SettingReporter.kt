/*
 * Emits one state event per SettingsEntity that passes the allowed-plugin check. For each one, the
 * current value is the first queried value, or the default when there is none. The entity's
 * reporter converts that value to a reportable form, or kind-based fallback rules do so when there
 * is no reporter. The result is logged with the setting key and whether the value equals the
 * default, and settings whose converted value is null are skipped.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.fus.StateReporter
import fleet.common.fus.StateReporterType
import fleet.common.fus.validation.isFromAllowedPlugin
import fleet.common.logVararg
import fleet.common.settings.queryAllSettingsKey
import fleet.dock.connectors.fus.FieldValue
import fleet.dock.connectors.fus.ValidationRule
import fleet.frontend.settings.SettingsEntity
import fleet.schema.common.EnumSchema
import fleet.schema.common.ExactValueSchema
import kotlinx.serialization.descriptors.PrimitiveKind

internal class SettingReporter : StateReporter {

  override val type: StateReporterType = StateReporterType.project

  override suspend fun report() {
    byEntityType(SettingsEntity::class)
      .filter { ValidationRule.isFromAllowedPlugin(it) }
      .forEach { settingEntity ->
        val setting = settingEntity.setting
        val key = setting.key
        val defaultValue = setting.defaultValue
        // An unset setting falls back to its default, so it is reported with isDefault true.
        val value = queryAllSettingsKey(setting).firstOrNull() ?: defaultValue
        val reportedValue = settingEntity.reporter?.reportValue(value) ?: run {
          // Without a reporter, a boolean passes through as is, and a non-Boolean value here
          // becomes null. String exact-value schemas, enum schemas and other primitive kinds are
          // stringified, and non-primitive kinds give null.
          if (setting.kSerializer.descriptor.kind == PrimitiveKind.BOOLEAN) {
            value as? Boolean
          } else if ((setting.schema is ExactValueSchema<*> && setting.kSerializer.descriptor.kind == PrimitiveKind.STRING) || setting.schema is EnumSchema) {
            value.toString()
          } else {
            if (setting.kSerializer.descriptor.kind is PrimitiveKind) {
              value.toString()
            } else {
              null
            }
          }
        } ?: return@forEach // skip settings without reporter and complex objects
        logVararg(SettingEvent,
                  FieldValue(NameField, key),
                  FieldValue(ValueField, reportedValue.toString()),
                  FieldValue(IsDefaultField, value == defaultValue))
      }
  }

  override val group: EventLogGroup
    get() = EventGroup
}
