/*
 * Three boolean editor settings, each on by default, local, context-aware and offered on Linux,
 * Windows and macOS; daemonSettings reads them per document and sends them to the analysis under
 * shorter names.
 */
package fleet.frontend.code.daemon

import fleet.api.Os
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation

/** The settings of what the code analysis shows in an editor (registered by DaemonExtensions). */
internal object DaemonSettingKeys {
  /**
   * Sent as semanticHighlight; shared settings store the value as its string form.
   */
  val semanticHighlight: SettingsKey<Boolean> = SettingsKey(
    key = "editor.semanticHighlighting",
    defaultValue = true,
    supportContexts = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  val renderRunInGutter: SettingsKey<Boolean> = SettingsKey(
    key = "editor.showRunIconsInGutter",
    defaultValue = true,
    supportContexts = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )

  val showDeclarationUsages: SettingsKey<Boolean> = SettingsKey(
    key = "editor.showDeclarationUsages",
    defaultValue = true,
    supportContexts = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
  )
}
