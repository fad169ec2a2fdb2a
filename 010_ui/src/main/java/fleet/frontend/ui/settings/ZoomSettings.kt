package fleet.frontend.ui.settings

import fleet.frontend.fus.SettingsReporter
import fleet.frontend.settings.AllowedFloatReporter
import fleet.frontend.settings.SettingUiBuilder
import fleet.kernel.plugins.PluginScope

/** The zoom setting's reporter: a zoom level is reported as the allowed float values are. */
internal class ZoomSettingsReporter : SettingsReporter by AllowedFloatReporter

/** The zoom setting's UI: the zoom levels as percentages ([ZoomUiConfigurator]). */
@Suppress("UNUSED_PARAMETER")
internal fun ZoomSettingsUi(pluginScope: PluginScope): (SettingUiBuilder) -> Unit = ZoomUiConfigurator
