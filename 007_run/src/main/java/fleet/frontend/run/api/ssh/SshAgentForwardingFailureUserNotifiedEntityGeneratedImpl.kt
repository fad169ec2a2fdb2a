/*
 * Backs the serving host id with a database attribute, using the attribute id from the schema
 * given at construction. Reads cast the stored value to a non-null HostId.
 */
package fleet.frontend.run.api.ssh

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.HostId

internal class SshAgentForwardingFailureUserNotifiedEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: SshAgentForwardingFailureUserNotifiedEntityGeneratedSchema) : BaseEntity(eid, SshAgentForwardingFailureUserNotifiedEntity::class, initialized), SshAgentForwardingFailureUserNotifiedEntity {
   
   override var servingHostId: HostId
      get() = RTget(this, entitySchema.servingHostIdAttr) as HostId
      set(value) {
         // Writes store the value under the same attribute id that the getter reads.
         RTset(this, entitySchema.servingHostIdAttr, value)
      }
}
