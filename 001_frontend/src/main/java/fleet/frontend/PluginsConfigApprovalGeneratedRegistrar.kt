/*
 * Registers the schema for PluginsConfigApproval and returns a factory carrying the
 * workspaceApproval attribute's key. It records LegacyEntity and the entity interface as
 * superclasses. If an attribute for workspaceApproval can already be found, the property is
 * attached to it. The attribute is then declared under its fully qualified name, and a second
 * lookup supplies the key for the schema.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object PluginsConfigApprovalGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(PluginsConfigApproval::class)
    RTfindAttribute(PluginsConfigApproval::workspaceApproval)?.let { attr ->
      RTaddPropertyToAttribute(attr, PluginsConfigApproval::workspaceApproval)
    }
    RTdeclareAttribute_fnNvajE(PluginsConfigApproval::workspaceApproval,
      "fleet.frontend.PluginsConfigApproval/workspaceApproval",
      RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // The non-null assertion throws if the lookup returns null, so this lookup must stay after the
    // declaration above.
    return PluginsConfigApprovalGeneratedSchema(
      RTfindAttribute(PluginsConfigApproval::workspaceApproval)!!.toLong()
    )
  }
}
