/*
 * Reduces version settings to their dotted numeric part for usage reporting, so "v1.2.3-beta"
 * becomes "1.2.3". Non-strings and values with no digits fall back to "unknown".
 */
package fleet.frontend.settings

import com.jetbrains.fus.reporting.schema.EventField
import com.jetbrains.fus.reporting.schema.EventFields
import fleet.frontend.fus.SettingsReporter

object VersionReporter : SettingsReporter {
  private const val REGEX = """(\d+\.?)*\d+"""
  private const val UNKNOWN = "unknown"

  /**
   * Accepts the unknown marker, or any string that contains at least one digit.
   */
  override fun isAllowedToReport(value: String): Boolean {
    if(value != UNKNOWN) {
      val result = REGEX.toRegex().find(value)
      return result?.value != null
    }
    return true
  }


  override fun reportValue(value: Any): String {
    val versionString = value as? String ?: return UNKNOWN
    // keep only the dotted numeric part of the version string
    val adjustedVersion = REGEX.toRegex().find(versionString)
                            ?.value
                          ?: return UNKNOWN
    return adjustedVersion
  }

  override fun createValueField(name: String, description: String): EventField<*> = EventFields.StringValidatedByRegexp(name, "version", description)
}
