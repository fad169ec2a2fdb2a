/*
 * Declares a database entity that stores a map from grouping rules to Boolean flags, plus a
 * reference to a lifetime entity.
 */
package fleet.frontend.ui.places

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.frontend.places.PresentableGroupingRule

import kotlinx.collections.immutable.PersistentMap

interface PlacesTreeGroupSettingsEntity : LegacyEntity {
  var groupRules: PersistentMap<PresentableGroupingRule<*>, Boolean>
  @CascadeDeleteBy
  var lifetime: Entity
}
