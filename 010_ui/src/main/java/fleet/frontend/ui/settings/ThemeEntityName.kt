/*
 * Turns a theme into its display name by looking up its id in the map; null gives "None", and an
 * id missing from the map makes the !! throw.
 */
package fleet.frontend.ui.settings

import fleet.dock.api.ThemeId
import fleet.frontend.theme.ThemeEntity

internal class ThemeEntityName(private val themeNames: Map<ThemeId, String>) : (ThemeEntity?) -> String {
  override fun invoke(item: ThemeEntity?): String = item?.let { themeNames[it.themeId]!! } ?: "None"
}
