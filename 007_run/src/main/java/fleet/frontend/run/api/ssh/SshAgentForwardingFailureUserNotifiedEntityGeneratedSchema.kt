/*
 * Keeps the servingHostId attribute id found at registration and builds entities bound to it.
 */
package fleet.frontend.run.api.ssh

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SshAgentForwardingFailureUserNotifiedEntityGeneratedSchema(
  val servingHostIdAttr: Long
) : EntityFactory {
  /**
   * Each entity gets this schema, so it reads that id.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = SshAgentForwardingFailureUserNotifiedEntityGeneratedImpl(eid, initialized, this)
}
