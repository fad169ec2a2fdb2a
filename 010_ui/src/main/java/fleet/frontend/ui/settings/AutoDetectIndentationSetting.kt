/*
 * Registers the auto-detect indentation setting by applying AutoDetectIndentationUi to its
 * builder.
 */
package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingBuilder

object AutoDetectIndentationSetting : (SettingBuilder) -> Unit by { it.ui(AutoDetectIndentationUi) }
