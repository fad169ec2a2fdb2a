/*
 * Stores the resolved attribute ids and builds each entity instance with a reference back to this
 * schema for attribute access.
 */
package fleet.frontend.theme

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ThemeEntityGeneratedSchema(val isEditableAttr: Long, val nameAttr: Long, val themeIdAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return ThemeEntityGeneratedImpl(eid, initialized, this)
  }
}
