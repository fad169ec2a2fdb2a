package fleet.frontend.user

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

// GENERATED; do not edit

class HostUserEntityGeneratedSchema(
  val uidAttr: Long,
  val userAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = HostUserEntityGeneratedImpl(eid, initialized, this)
}
