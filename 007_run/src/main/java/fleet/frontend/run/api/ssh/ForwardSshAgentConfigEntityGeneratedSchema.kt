/*
 * Holds the two attribute ids from the registrar and creates entity instances that read and write
 * through them.
 */
package fleet.frontend.run.api.ssh

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ForwardSshAgentConfigEntityGeneratedSchema(val overrideSshAuthSockAttr: Long, val shouldForwardAgentAttr: Long) : EntityFactory {
   
   override fun create(eid: Int, initialized: Boolean): Entity {
      return ForwardSshAgentConfigEntityGeneratedImpl(eid, initialized, this)
   }
}
