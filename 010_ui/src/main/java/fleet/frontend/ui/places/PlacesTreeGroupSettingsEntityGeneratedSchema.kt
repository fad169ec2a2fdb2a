/*
 * Holds the two attribute ids and builds implementation objects, passing itself so their
 * properties can read those ids.
 */
package fleet.frontend.ui.places

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class PlacesTreeGroupSettingsEntityGeneratedSchema(val groupRulesAttr: Long, val lifetimeAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    val it = PlacesTreeGroupSettingsEntityGeneratedImpl(eid, initialized, this)
    return it
  }
}
