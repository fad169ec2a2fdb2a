/*
 * Registers the sticky lines setting by applying StickyLinesUi to its builder.
 */
package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingBuilder

object StickyLinesSetting : (SettingBuilder) -> Unit by { it.ui(StickyLinesUi) }
