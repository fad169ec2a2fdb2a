/*
 * Sets up the zoom setting UI in the global group. One value-to-percentage mapping is shared by
 * the option names and the drop-down renderer.
 */
package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.zoomValues

internal object ZoomUiConfigurator : (SettingUiBuilder) -> Unit {
    override fun invoke(builder: SettingUiBuilder) {
        // toInt truncates the scaled factor, so 1.25 gives "125%" and 1.5 gives "150%".
        val localizedMapping = zoomValues.associateWith { "${(it * 100).toInt()}%" }
        builder.apply {
            presentableName = "Zoom"
            group = SettingsGroups.global
            optionsNames(ZoomOptionsNames(localizedMapping))
            renderer { lazyDocument, matcher, cell -> ZoomRenderer(localizedMapping)(this, lazyDocument, matcher, cell) }
        }
    }
}
