/*
 * Names the usage-statistics setting and puts it in the data-sharing group. It registers a
 * renderer that delegates to UsageStatisticsRenderer.
 */
package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object UsageStatisticsUiConfigurator : (SettingUiBuilder) -> Unit {
    override fun invoke(builder: SettingUiBuilder) {
        builder.presentableName = "Send usage statistics"
        builder.group = SettingsGroups.dataSharing
        // This is the lambda's receiver, used as the rendering context.
        builder.renderer { lazyDocument, matcher, cell -> UsageStatisticsRenderer(this, lazyDocument, matcher, cell) }
    }
}
