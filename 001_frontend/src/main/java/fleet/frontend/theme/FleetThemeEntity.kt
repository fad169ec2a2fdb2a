/*
 * Declares a database entity that holds a theme, a unique theme id and a flag for whether it is
 * editable.
 */
package fleet.frontend.theme

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.dock.api.ThemeId
import fleet.themes.FleetTheme

interface FleetThemeEntity : LegacyEntity {
  @Unique
  var id: ThemeId

  var theme: FleetTheme

  var editable: Boolean
}
