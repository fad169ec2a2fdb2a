/*
 * Entity factory holding the checker attribute id; create passes the entity id, initialized flag
 * and this schema to the implementation.
 */
package fleet.frontend.run.api.macro

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class MacroSupportCheckerEntityGeneratedSchema(val checkerAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = MacroSupportCheckerEntityGeneratedImpl(eid, initialized, this)
}
