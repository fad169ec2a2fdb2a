/*
 * Database entity that binds a settings group to one custom property, with group unique and
 * indexed.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface SettingsCustomPropertyEntity : LegacyEntity {
  @Unique
  @Indexed
  var group: SettingsGroup
  var property: CustomSettingsProperty

}
