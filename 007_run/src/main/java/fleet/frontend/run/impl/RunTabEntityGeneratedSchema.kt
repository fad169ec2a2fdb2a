/*
 * Holds the runNodeIdentity attribute id and creates a RunTabEntityGeneratedImpl for each entity
 * id, passing itself to each one.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RunTabEntityGeneratedSchema(val runNodeIdentityAttr : Long) : EntityFactory {
  override fun create(eid : Int, initialized : Boolean) : Entity {
    return RunTabEntityGeneratedImpl(eid, initialized, this)
  }
}
