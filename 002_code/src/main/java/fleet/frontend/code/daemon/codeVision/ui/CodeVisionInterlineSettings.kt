package fleet.frontend.code.daemon.codeVision.ui

import fleet.api.Os
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf

/**
 * The type and schema are lazy, so neither is computed until it is first needed.
 */
object CodeVisionInterlineSettings {
    // Local boolean setting, enabled by default, with context support on every OS
    val showCodeVision: SettingsKey<Boolean> = SettingsKey(
        "editor.showCodeVision",
        true,
        lazy { typeOf<Boolean>() },
        true,
        setOf(Os.Linux, Os.Windows, Os.Macos),
        setOf(SettingsLocation.LOCAL),
        lazy { schemaForType(typeOf<Boolean>(), true) }
    )
}
