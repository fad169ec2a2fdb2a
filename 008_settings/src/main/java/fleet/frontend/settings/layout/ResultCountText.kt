/*
 * Shows the total number of matching settings in the theme's dimmed text colour.
 */
package fleet.frontend.settings.layout

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.settings.SettingsGroup
import noria.NoriaContext

internal class ResultCountText(private val byGroupKeys: Map<SettingsGroup, List<SettingProperty>>) : (NoriaContext) -> Unit {
  /**
   * Sums list sizes over all groups: lists of 2 and 3 give "5 results".
   */
  override fun invoke(noriaContext: NoriaContext): Unit = 
        UiText(noriaContext, "${byGroupKeys.values.sumOf { it.size }} results", noriaContext.theme[ThemeKeys.textDimmed])
}
