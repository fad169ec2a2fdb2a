/*
 * Registers the showShortcuts setting with a settings registrar.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.settings.SettingsRegistrar

private val gotoPanelShortcutsSetting: SettingsRegistrar.() -> Unit = {
  setting(showShortcuts)
}
