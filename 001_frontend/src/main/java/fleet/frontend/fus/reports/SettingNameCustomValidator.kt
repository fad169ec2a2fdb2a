/*
 * Validates a reported setting name: the string must equal the key of an existing SettingsEntity,
 * and that entity must pass the allowed-plugin check, otherwise it is rejected.
 */
package fleet.frontend.fus.reports

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.fus.validation.isFromAllowedPlugin
import fleet.dock.connectors.fus.EventContext
import fleet.dock.connectors.fus.ValidationResult
import fleet.dock.connectors.fus.ValidationRule
import fleet.frontend.settings.SettingsEntity

internal class SettingNameCustomValidator : ValidationRule {
  override fun validate(data: String, context: EventContext): ValidationResult {
    val settingsEntity = lookupOne(SettingsEntity::key, data)
    if (settingsEntity == null) return ValidationResult.REJECTED
    return if (ValidationRule.isFromAllowedPlugin(settingsEntity)) ValidationResult.ACCEPTED else ValidationResult.REJECTED
  }

  companion object {
    /**
     * NameField refers to this rule id, and registerSettingReporter registers this validator under
     * it.
     */
    val RULE_ID = "fleet.setting.name"
  }
}
