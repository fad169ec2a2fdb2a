/*
 * Declares a database entity with an indexed theme id, a name and an editable flag.
 */
package fleet.frontend.theme

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.dock.api.ThemeId

interface ThemeEntity : LegacyEntity {
  @Indexed
  var themeId: ThemeId

  var name: String

  var isEditable: Boolean
}
