package fleet.frontend.code.daemon.ui

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation

/** The settings of the quick-fix popup. */
internal object AltEnterSettingKeys {
  /** How many unchanged lines a fix's preview shows around each of its changes. */
  val contextLineSize: SettingsKey<Int> = SettingsKey(
    key = "editor.quickFixPreview.contextLines",
    defaultValue = 2,
    location = SettingsLocation.LOCAL,
  )
}
