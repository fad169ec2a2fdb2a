/*
 * Builds the schema for `ApprovalWorkspaceConfigEntity` in the same order as the application
 * registrar. It registers supertypes, attaches the property to an already existing attribute,
 * declares the attribute, then returns a factory holding its id.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ApprovalWorkspaceConfigEntityGeneratedRegistrar : SchemaRegistrar {
  override fun `SchemaBuilder`.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ApprovalWorkspaceConfigEntity::class)
    RTfindAttribute(ApprovalWorkspaceConfigEntity::approvedConfig)?.let {
      RTaddPropertyToAttribute(it, ApprovalWorkspaceConfigEntity::approvedConfig)
    }
    // Every constructor flag is false here, unlike the two application attributes.
    RTdeclareAttribute(ApprovalWorkspaceConfigEntity::approvedConfig,
                       "fleet.frontend.ApprovalWorkspaceConfigEntity/approvedConfig",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // The `!!` depends on the declaration just above having run first.
    return ApprovalWorkspaceConfigEntityGeneratedSchema(
      RTfindAttribute(ApprovalWorkspaceConfigEntity::approvedConfig)!!.toLong()
    )
  }
}
