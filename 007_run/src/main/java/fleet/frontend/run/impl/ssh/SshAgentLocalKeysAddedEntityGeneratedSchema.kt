/*
 * Holds the sshAuthSock attribute id and builds entity instances that use this schema for their
 * reads and writes.
 */
package fleet.frontend.run.impl.ssh

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SshAgentLocalKeysAddedEntityGeneratedSchema(val sshAuthSockAttr: Long): EntityFactory {

  override fun create(eid: Int, initialized: Boolean): Entity {
    return SshAgentLocalKeysAddedEntityGeneratedImpl(eid, initialized, this)
  }
}
