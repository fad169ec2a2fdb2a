/*
 * Backs RunTabEntity with database storage. The runNodeIdentity property reads and writes the
 * attribute whose id the schema holds, and casts the stored value to SharedRunNodeIdentity.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.run.api.SharedRunNodeIdentity

class RunTabEntityGeneratedImpl(eid : Int, initialized : Boolean, entitySchema : RunTabEntityGeneratedSchema) : BaseEntity(eid, RunTabEntity::class, initialized), RunTabEntity {
  val entitySchema = entitySchema
  override var runNodeIdentity : SharedRunNodeIdentity get() = RTget(entitySchema.runNodeIdentityAttr) as SharedRunNodeIdentity; set(value) { RTset(entitySchema.runNodeIdentityAttr, value) }
}
