/*
 * Validation rule that accepts a reported setting value only when the event's name field maps to a
 * single settings entity from an allowed plugin, and that entity allows the reported value.
 */
package fleet.frontend.fus.reports

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.fus.validation.isFromAllowedPlugin
import fleet.dock.connectors.fus.EventContext
import fleet.dock.connectors.fus.ValidationResult
import fleet.dock.connectors.fus.ValidationResult.ACCEPTED
import fleet.dock.connectors.fus.ValidationResult.REJECTED
import fleet.dock.connectors.fus.ValidationRule
import fleet.frontend.settings.SettingsEntity

internal class SettingValueCustomValidator : ValidationRule {
  override fun validate(data: String, context: EventContext): ValidationResult {
    // A missing or non-string name rejects the event at once, before any database lookup.
    val settingId = (context.eventData[NameField.name] as? String) ?: return REJECTED
    // The settings entity registered under the key; more than one match is an error
    var single: Any? = null
    var found = false
    for (element in lookupImpl(DbContext.threadBound.impl, SettingsEntity::key, settingId, SettingsEntity::class)) {
      require(!found) {
        "Collection contains more than one matching element: $single, $element  searched prop ${SettingsEntity::key} and value $settingId"
      }
      single = element
      found = true
    }
    // With no matching entity the result is REJECTED; two or more matches throw from require
    // inside the loop instead.
    val entity = (single as SettingsEntity?) ?: return REJECTED
    if (!ValidationRule.isFromAllowedPlugin(entity)) return REJECTED
    return isAllowedValue(entity, data).let { if (it) ACCEPTED else REJECTED }
  }

  companion object {
    val RULE_ID: String = "fleet.setting.value"
  }
}
