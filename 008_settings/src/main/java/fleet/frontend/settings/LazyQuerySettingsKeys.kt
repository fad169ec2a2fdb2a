package fleet.frontend.settings

import fleet.common.settings.SettingsKey

/**
 * The value of this setting as read from [lazyDocument]: the form the settings view calls.
 */
fun <T> SettingsKey<T>.lazyQuerySettingsKey(lazyDocument: LazySettingsDocument): T = lazyQuerySettingsKey(this, lazyDocument)
