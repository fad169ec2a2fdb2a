/*
 * Holds the three attribute ids and serves as the factory, giving each new entity a reference back
 * to itself so its accessors can resolve attributes.
 */
package fleet.frontend.theme

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FleetThemeEntityGeneratedSchema(val editableAttr: Long, val idAttr: Long, val themeAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return FleetThemeEntityGeneratedImpl(eid, initialized, this)
  }
}
