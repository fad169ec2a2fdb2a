/*
 * Maps each custom frontend setting to a SettingBuilder block that sets how it is reported and
 * drawn. Only the theme handler builds a new block on each call, capturing the plugin scope for
 * its reporter and its UI. Every other handler takes no arguments and returns an existing
 * configurator as is. CustomSettingsUi passes AutoSaveUi on under another name.
 */
package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingBuilder
import fleet.frontend.settings.SettingUiBuilder
import fleet.kernel.plugins.PluginScope

/** How the settings of frontendCustomSettingsUI are shown and reported: one handler per setting. */

internal fun themeSettingHandler(pluginScope: PluginScope): SettingBuilder.() -> Unit = {
  reporter(ThemeSettingReporter())
  ui(ThemeSettingUi(pluginScope))
}

/**
 * Zoom level is set up by the general allowed-float configurator, not by a zoom-specific one.
 */
internal fun zoomLevelSettingHandler(): SettingBuilder.() -> Unit = AllowedFloatSettingConfigurator

internal fun fusAllowedSettingHandler(): SettingBuilder.() -> Unit = UsageStatisticsSettingConfigurator

internal fun fontWeightSettingHandler(): SettingBuilder.() -> Unit = FontWeightSetting

internal fun autoDetectIndentationSettingHandler(): SettingBuilder.() -> Unit = AutoDetectIndentationSetting

internal fun honorCamelHumpsSettingHandler(): SettingBuilder.() -> Unit = CamelHumpsSetting

internal fun showStickyLinesSettingHandler(): SettingBuilder.() -> Unit = StickyLinesSetting

internal fun autoSaveSettingHandler(): SettingBuilder.() -> Unit = CustomSettingsUiSetting

/** The autosave setting's presentation, under the name [CustomSettingsUiSetting] hands to the builder. */
internal val CustomSettingsUi: (SettingUiBuilder) -> Unit = AutoSaveUi

internal fun hoverTooltipDelaySettingHandler(): SettingBuilder.() -> Unit = TooltipDelaySetting
