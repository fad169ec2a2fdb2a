/*
 * Defines a UI setting whose effective value depends on a shared master switch. Each key wraps a
 * local-only settings entry. Its `current` property reads the master switch first and then the
 * key's own entry.
 */
package fleet.frontend

import fleet.api.Os
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.settings.querySettingsKey
import kotlin.reflect.KType

class IslandsLayoutKey<T : Any>(
    val key: String,
    val kType: KType,
    val defaultValue: T,
    val islandsLayoutValue: T,
) {
    /**
     * Stored only in local settings and not varied per context; the type is wrapped in an
     * already-known `lazy`.
     */
    private val settingsKey: SettingsKey<T> = SettingsKey(
        key = key,
        defaultValue = defaultValue,
        kType = lazy { kType },
        supportContexts = false,
        locations = setOf(SettingsLocation.LOCAL),
    )

    companion object {
        // One switch is shared by every `IslandsLayoutKey`. It is off by default and declared for
        // all three desktop OSes.
        val islandsEnabledKey: SettingsKey<Boolean> = SettingsKey(
            key = "ui.experimental.islandsEnabled",
            defaultValue = false,
            location = SettingsLocation.LOCAL,
            operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
        )
    }

    // With islands enabled, a setting left at its default takes the islands layout value instead.
    val current: T get() = if (querySettingsKey(islandsEnabledKey)) {
        querySettingsKey(settingsKey).let {
            // A value explicitly set equal to the default cannot be told apart, so it is replaced
            // as well. For example, with islands on, a stored `SplitterStyle.Full` yields
            // `Highlight`.
            if (it == defaultValue) islandsLayoutValue else it
        }
    } else {
        querySettingsKey(settingsKey)
    }
}
