/*
 * After both plugins load, checks that four settings keys belong to the global group, with
 * priorities 100, 95, 90 and 85 in the order listed. It also checks that the keymap key has a
 * renderer, a suffix renderer and a reporter that refuses to report a value typed by the user.
 */
package fleet.frontend.ui.settings

import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.FrontendPlugin
import fleet.frontend.settings.SettingsGroups
import fleet.common.document.autoSaveSettingKey
import fleet.frontend.settings.group
import fleet.frontend.settings.priority
import fleet.frontend.settings.renderer
import fleet.frontend.settings.reporter
import fleet.frontend.settings.suffixRender
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.plugins.PluginHost
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull

class FrontendSettingsUiTest {
  @Test
  fun `the settings UI puts the global settings in its order and gives the keymap its own control`() {
    PluginHost.load(FrontendPlugin())
    PluginHost.load(FrontendUiPlugin())
    val global = listOf(FleetFrontendSettingsKeys.theme, FleetFrontendSettingsKeys.zoomLevel, FleetFrontendSettingsKeys.keymap, autoSaveSettingKey)
    // Each key's group must be SettingsGroups.global, compared as two lists of equal length.
    assertEquals(global.map { SettingsGroups.global }, global.map { it.group })
    // The priorities fall by 5 per key, following the order of the list: theme, zoom level,
    // keymap, auto-save.
    assertEquals(listOf(100, 95, 90, 85), global.map { it.priority })

    val keymap = FleetFrontendSettingsKeys.keymap
    assertNotNull(keymap.renderer)
    assertNotNull(keymap.suffixRender)
    // The !! asserts that the keymap has a reporter; that reporter must not allow a custom keymap
    // name to be reported.
    assertFalse(keymap.reporter()!!.isAllowedToReport("a keymap of the user's own"))
  }
}
