/*
 * Holds both attribute ids and serves as the factory creating implementation entities bound to
 * them.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RunOutputModifierEntityGeneratedSchema(val modifierAttr: Long, val taskTypeAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return RunOutputModifierEntityGeneratedImpl(eid, initialized, this)
  }
}
