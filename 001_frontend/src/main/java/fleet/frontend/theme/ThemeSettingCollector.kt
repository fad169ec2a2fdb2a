/*
 * Switches to the theme named by each emitted setting string, passing false as the second
 * argument.
 */
package fleet.frontend.theme

import fleet.dock.api.ThemeId
import kotlinx.coroutines.flow.FlowCollector

internal object ThemeSettingCollector : FlowCollector<String> {
  override suspend fun emit(themeSetting: String) {
    switchToTheme(ThemeId(themeSetting), false)
  }
}
