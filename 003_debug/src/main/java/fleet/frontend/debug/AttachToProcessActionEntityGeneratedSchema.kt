/*
 * Holds the factory attribute id and creates entity implementations for a given id, each sharing
 * this schema.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class AttachToProcessActionEntityGeneratedSchema(public val factoryAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = AttachToProcessActionEntityGeneratedImpl(eid, initialized, this)
}
