/*
 * Defines the settings state event group, its name, value and isDefault fields, and the setting
 * event that SettingReporter logs. It also defines isAllowedValue, which decides whether a string
 * may be reported as a setting's value. registerSettingReporter wires all of this into a
 * contribution scope. It registers the name and value validators under the rule ids the fields
 * refer to, then the event group, then the reporter.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.BooleanEventField
import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.StringEventField
import com.jetbrains.fus.reporting.schema.VarargEventId
import fleet.common.fus.customValidation
import fleet.common.fus.eventLogGroup
import fleet.common.fus.stateReporter
import fleet.dock.connectors.fus.FusApiKind
import fleet.dock.connectors.fus.registerEvent
import fleet.frontend.settings.SettingsEntity
import fleet.kernel.plugins.ContributionScope
import fleet.schema.common.EnumSchema
import fleet.schema.common.ExactValueSchema
import kotlinx.serialization.descriptors.PrimitiveKind

/**
 * The group has STATE type, so its events describe current settings rather than user actions.
 */
internal val EventGroup: EventLogGroup = EventLogGroup(id = "fleet.settings.new",
                                                        version = 1,
                                                        type = EventLogGroup.Type.STATE,
                                                        recorder = "IDE Settings")

/**
 * Setting names reach the log only if SettingNameCustomValidator accepts them under this rule id.
 */
internal val NameField: StringEventField = EventFields.StringValidatedByCustomRule(name = "name", ruleId = SettingNameCustomValidator.RULE_ID, description = "Setting name")

internal val ValueField: StringEventField = EventFields.StringValidatedByCustomRule(name = "value",
                                                                                   ruleId = SettingValueCustomValidator.RULE_ID,
                                                                                   description = "Setting value")

internal val IsDefaultField: BooleanEventField = EventFields.Boolean(name = "isDefault", description = "Is the value default for this setting")

/**
 * SettingReporter logs this event with NameField, ValueField and IsDefaultField.
 */
internal val SettingEvent: VarargEventId<FieldsDescriptor> = EventGroup.registerEvent(
  id = "setting",
  createDescriptor = { FieldsDescriptor })

internal fun isAllowedValue(sEntity: SettingsEntity, value: String): Boolean {
  val reporter = sEntity.reporter
  // When the entity has a custom reporter, that reporter alone decides, and the kind-based rules
  // below are not consulted.
  if (reporter != null) {
    return reporter.isAllowedToReport(value)
  }

  val setting = sEntity.setting
  // For example, an Int setting with default 4 allows only the string "4", and an enum setting
  // allows only the string form of one of its schema variants.
  return when {
    // all boolean settings are public
    setting.kSerializer.descriptor.kind == PrimitiveKind.BOOLEAN -> true
    // Enums can be safely reported since they do not expose user's values
    (setting.schema is ExactValueSchema<*> && setting.kSerializer.descriptor.kind == PrimitiveKind.STRING) || setting.schema is EnumSchema ->
      (setting.schema as ExactValueSchema<*>).variants.map { it.toString() }.contains(value)
    // Treat all primitive settings as non-public except the default ones.
    setting.kSerializer.descriptor.kind is PrimitiveKind -> value == setting.defaultValue.toString()
    // All verbose objects are ignored unless a custom reporter exists.
    else -> false
  }
}

fun ContributionScope.registerSettingReporter() {
  customValidation(SettingNameCustomValidator.RULE_ID, ::SettingNameCustomValidator)
  customValidation(SettingValueCustomValidator.RULE_ID, ::SettingValueCustomValidator)
  eventLogGroup(::EventGroup, FusApiKind.Main, true)
  stateReporter(::SettingReporter)
}
