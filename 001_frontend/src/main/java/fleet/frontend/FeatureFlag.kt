/*
 * Turns Boolean properties on FeatureFlags into local settings: provideDelegate builds one
 * Delegate per property, whose key "ff.<property name>" is added to a shared list, and every read
 * queries that key.
 */
package fleet.frontend

import fleet.api.Os
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.settings.querySettingsKey
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FeatureFlag(val defaultValue: Boolean = false) {
  companion object {
    // every key created by a feature flag delegate is recorded here
    internal val ourKeys: MutableList<SettingsKey<Boolean>> = ArrayList()
  }

  operator fun provideDelegate(thisRef: FeatureFlags, prop: KProperty<*>): ReadOnlyProperty<FeatureFlags, Boolean> =
    Delegate(prop.name, defaultValue)

  class Delegate(name: String, defaultValue: Boolean) : ReadOnlyProperty<FeatureFlags, Boolean> {
    // Adding to ourKeys at construction means each delegated property adds one entry, with no
    // duplicate check.
    private val settingsKey: SettingsKey<Boolean> =
      SettingsKey<Boolean>(
        key = "ff.$name",
        defaultValue = defaultValue,
        supportContexts = false,
        location = SettingsLocation.LOCAL,
        operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
      ).also { ourKeys.add(it) }

    // Nothing is cached, so each read returns the current setting.
    override fun getValue(thisRef: FeatureFlags, property: KProperty<*>): Boolean =
      settingsKey.querySettingsKey()
  }
}
