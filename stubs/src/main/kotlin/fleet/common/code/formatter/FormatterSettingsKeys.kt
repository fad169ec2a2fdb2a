// Stand-in for the host's formatter settings: the keys the frontend extends, and which formatter a document uses.
package fleet.common.code.formatter

import fleet.common.settings.SettingsKey

object FormatterSettingsKeys {
  /** The id of the formatter to use; empty for the default one. */
  val formatter: SettingsKey<String> = SettingsKey(key = "formatter", defaultValue = "")
}
