/*
 * Builds font rasterization settings from frontend settings keys, read inside a Noria context.
 */
package fleet.frontend.ui.root

import androidx.compose.ui.text.FontHinting
import androidx.compose.ui.text.FontRasterizationSettings
import androidx.compose.ui.text.FontSmoothing
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.text.FontRasterSettingsFleetDefaults
import fleet.frontend.FleetFrontendSettingsKeys
import noria.NoriaContext

/**
 * Edging, hinting and subpixel positioning come from settings through unchecked casts, so a stored
 * value of another type throws ClassCastException; forced auto-hinting is not configurable here
 * and takes the current platform default.
 */
private val FontRasterSettingsProvider: NoriaContext.() -> FontRasterizationSettings = {
  FontRasterizationSettings(
    querySettingsKey(FleetFrontendSettingsKeys.fontEdging) as FontSmoothing,
    querySettingsKey(FleetFrontendSettingsKeys.fontHinting) as FontHinting,
    querySettingsKey(FleetFrontendSettingsKeys.allowSubpixelFontPositioning) as Boolean,
    FontRasterSettingsFleetDefaults.defaultForCurrentPlatform().autoHintingForced
  )
}
