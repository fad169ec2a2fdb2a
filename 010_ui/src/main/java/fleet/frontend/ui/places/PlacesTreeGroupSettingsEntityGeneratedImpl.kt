/*
 * Implements both entity properties by reading and writing database attributes through RTget and
 * RTset, using the attribute ids held by the schema object passed in at construction.
 */
package fleet.frontend.ui.places

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.frontend.places.PresentableGroupingRule

import kotlinx.collections.immutable.PersistentMap

class PlacesTreeGroupSettingsEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: PlacesTreeGroupSettingsEntityGeneratedSchema) : BaseEntity(eid, PlacesTreeGroupSettingsEntity::class, initialized), PlacesTreeGroupSettingsEntity {
  override var groupRules: PersistentMap<PresentableGroupingRule<*>, Boolean>
    get() {
      // The stored value comes back untyped, and the map's generic arguments cannot be checked at
      // runtime, so this cast is unchecked.
      @Suppress("UNCHECKED_CAST")
      val result = (RTget(this, entitySchema.groupRulesAttr) as PersistentMap<PresentableGroupingRule<*>, Boolean>)
      return result
    }
    set(value) {
      RTset(this, entitySchema.groupRulesAttr, value)
    }
  override var lifetime: Entity
    get() {
      // The cast throws if the stored value is not an Entity.
      val result = (RTget(this, entitySchema.lifetimeAttr) as Entity)
      return result
    }
    set(value) {
      RTset(this, entitySchema.lifetimeAttr, value)
    }
}
