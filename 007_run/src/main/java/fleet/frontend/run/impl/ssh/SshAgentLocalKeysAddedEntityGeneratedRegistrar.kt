/*
 * Registers this entity type's schema by naming its supertypes, declaring the sshAuthSock
 * attribute and returning a factory that holds that attribute's id. The order matters, because the
 * attribute must be declared before its id is read back.
 */
package fleet.frontend.run.impl.ssh

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass

object SshAgentLocalKeysAddedEntityGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SshAgentLocalKeysAddedEntity::class)
    // If the attribute is already known, the property is linked to it as well.
    RTfindAttribute(this, SshAgentLocalKeysAddedEntity::sshAuthSock)
    ?.let { old ->
      RTaddPropertyToAttribute(this, old, SshAgentLocalKeysAddedEntity::sshAuthSock)
    }
    RTdeclareAttribute_fnNvajE(this, SshAgentLocalKeysAddedEntity::sshAuthSock, "fleet.frontend.run.impl.ssh.SshAgentLocalKeysAddedEntity/sshAuthSock", RTSchemaConstructor(false, false, true, false, false, false, true, false))

    // The attribute was declared just above, so this lookup is expected to find it.
    return SshAgentLocalKeysAddedEntityGeneratedSchema(RTfindAttribute(this, SshAgentLocalKeysAddedEntity::sshAuthSock)!!.toLong())
  }
}
