/*
 * Restricts reported theme values to the known theme ids plus the OS-sync id. The same list
 * filters values and declares the event field's allowed values.
 */
package fleet.frontend.ui.settings

import com.jetbrains.fus.reporting.schema.EventField
import com.jetbrains.fus.reporting.schema.EventFields
import fleet.frontend.fus.SettingsReporter
import fleet.frontend.theme.SYNC_WITH_OS
import fleet.frontend.theme.allThemesIds

class ThemeSettingReporter : SettingsReporter {

  /**
   * Built once, on first use, so themes added after that are not in the list.
   */
  private val allowedValues: List<String> by lazy {
    (allThemesIds() + SYNC_WITH_OS).map { it.id }
  }

  override fun isAllowedToReport(value: String): Boolean {
    return allowedValues.contains(value)
  }

  override fun createValueField(name: String, description: String): EventField<*> {
    return EventFields.String(name, allowedValues, description)
  }
}
