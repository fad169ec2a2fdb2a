/*
 * Backs the entity's sshAuthSock property with a database attribute, so each read and write goes
 * through the attribute id kept by the schema.
 */
package fleet.frontend.run.impl.ssh

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

/**
 * Each instance pairs an entity id with the schema that owns its attribute ids.
 */
class SshAgentLocalKeysAddedEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: SshAgentLocalKeysAddedEntityGeneratedSchema) : BaseEntity(eid, SshAgentLocalKeysAddedEntity::class, initialized), SshAgentLocalKeysAddedEntity
{
  override var sshAuthSock
  	get() = RTget(this, entitySchema.sshAuthSockAttr) as String
  	set(value) { RTset(this, entitySchema.sshAuthSockAttr, value) }
}
