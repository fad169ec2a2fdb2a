/*
 * Registers the schema of SshAgentForwardingFailureUserNotifiedEntity with the builder and returns
 * a factory that carries the id of its servingHostId attribute. First it declares LegacyEntity and
 * the entity itself as supertypes. It then attaches the property to any servingHostId attribute
 * that already exists, and declares that attribute under its full name with fixed constructor
 * flags. Last, it looks the attribute up again for the schema.
 */
package fleet.frontend.run.api.ssh

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object SshAgentForwardingFailureUserNotifiedEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SshAgentForwardingFailureUserNotifiedEntity::class)
    val servingHostIdAttribute = RTfindAttribute(this, SshAgentForwardingFailureUserNotifiedEntity::servingHostId)
    // The property is attached only when a lookup before the declaration finds the attribute;
    // otherwise this step is skipped.
    if (servingHostIdAttribute != null) {
      RTaddPropertyToAttribute(this, servingHostIdAttribute, SshAgentForwardingFailureUserNotifiedEntity::servingHostId)
    }
    RTdeclareAttribute(this, SshAgentForwardingFailureUserNotifiedEntity::servingHostId, "fleet.frontend.run.api.ssh.SshAgentForwardingFailureUserNotifiedEntity/servingHostId", RTSchemaConstructor(false, false, true, false, false, false, true, false))
    // This lookup runs after the declaration, so it is expected to succeed; if it returned null,
    // the !! would throw and registration would fail.
    return SshAgentForwardingFailureUserNotifiedEntityGeneratedSchema(RTfindAttribute(this, SshAgentForwardingFailureUserNotifiedEntity::servingHostId)!!.toLong())

  }
}
