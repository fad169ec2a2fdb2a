/*
 * Database entity pairing a top-level settings group with a function that lists, for a workspace
 * root, its subgroups and their custom properties.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.common.fs.SharedWorkspaceRootEntity

interface SettingsGroupReactiveFetchingEntity : LegacyEntity {
  @Unique
  @Indexed
  var group: SettingsGroup.TopLevelGroup
  var lambda: (SharedWorkspaceRootEntity) -> List<Pair<SettingsGroup.Subgroup, CustomSettingsProperty>>
}
