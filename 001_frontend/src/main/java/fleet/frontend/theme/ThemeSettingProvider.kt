/*
 * Returns the value of the frontend theme setting key, read through querySettingsKey on each call.
 */
package fleet.frontend.theme

import fleet.common.settings.querySettingsKey
import fleet.frontend.FleetFrontendSettingsKeys

internal object ThemeSettingProvider : () -> String {
  override fun invoke(): String = querySettingsKey(FleetFrontendSettingsKeys.theme)
}
