/*
 * Labels the setting "Enable soft wraps", puts it in the editor appearance group, and registers
 * "Word wraps" as an alias for it.
 */
package fleet.frontend.editor

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups

internal object EditorSettingsKeysSetting5Ui : (SettingUiBuilder) -> Unit {
    override fun invoke(ui: SettingUiBuilder) {
        with(ui) {
            presentableName = "Enable soft wraps"
            group = SettingsGroups.editorAppearance
            aliases("Word wraps")
        }
    }
}
