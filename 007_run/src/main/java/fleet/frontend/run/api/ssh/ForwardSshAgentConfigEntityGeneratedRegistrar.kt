/*
 * Registers the entity's schema in steps whose order matters. First it records the supertypes.
 * Next it binds each property to an attribute that already exists, then declares both attributes
 * under fixed qualified names. Last it returns a factory carrying the resolved attribute ids.
 */
package fleet.frontend.run.api.ssh

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ForwardSshAgentConfigEntityGeneratedRegistrar : SchemaRegistrar {
   
   override fun SchemaBuilder.registerSchema(): EntityFactory {
      RTsuperclass(this, LegacyEntity::class)
      RTsuperclass(this, ForwardSshAgentConfigEntity::class)
      // RTfindAttribute yields null when the attribute is not yet known, and then the property is
      // bound only by the declaration further down.
      val shouldForwardAgentAttr: Long? = RTfindAttribute(this, ForwardSshAgentConfigEntity::shouldForwardAgent)
      if (shouldForwardAgentAttr != null) {
         RTaddPropertyToAttribute(this, shouldForwardAgentAttr, ForwardSshAgentConfigEntity::shouldForwardAgent)
      }
      val overrideSshAuthSockAttr: Long? = RTfindAttribute(this, ForwardSshAgentConfigEntity::overrideSshAuthSock)
      if (overrideSshAuthSockAttr != null) {
         RTaddPropertyToAttribute(this, overrideSshAuthSockAttr, ForwardSshAgentConfigEntity::overrideSshAuthSock)
      }
      // The two declarations pass flag sets that differ only in the seventh flag, which is true
      // for shouldForwardAgent.
      RTdeclareAttribute_fnNvajE(this, ForwardSshAgentConfigEntity::overrideSshAuthSock, "fleet.frontend.run.api.ssh.ForwardSshAgentConfigEntity/overrideSshAuthSock", RTSchemaConstructor(false, false, false, false, false, false, false, false))
      RTdeclareAttribute_fnNvajE(this, ForwardSshAgentConfigEntity::shouldForwardAgent, "fleet.frontend.run.api.ssh.ForwardSshAgentConfigEntity/shouldForwardAgent", RTSchemaConstructor(false, false, false, false, false, false, true, false))
      // Both attributes have been declared by this point, so the lookups are expected to succeed.
      // The ids are passed in the schema's constructor order: overrideSshAuthSock first, then
      // shouldForwardAgent.
      return ForwardSshAgentConfigEntityGeneratedSchema(RTfindAttribute(this, ForwardSshAgentConfigEntity::overrideSshAuthSock)!!.toLong(), RTfindAttribute(this, ForwardSshAgentConfigEntity::shouldForwardAgent)!!.toLong())
   }
}
