/*
 * Builds the open-workspace schema. It records the supertypes, links each property to an attribute
 * the builder already knows, declares the extension and order attributes under their qualified
 * names, and returns a schema holding both attribute ids. The declarations must come before the
 * final lookups, because those use !! and would throw if an attribute were absent.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object OpenWorkspaceEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, OpenWorkspaceEntity::class)
    // This lookup is nullable, so an attribute not yet known to the builder is simply skipped at
    // this step.
    RTfindAttribute(this, OpenWorkspaceEntity::order)?.let {
      RTaddPropertyToAttribute(this, it, OpenWorkspaceEntity::order)
    }
    RTfindAttribute(this, OpenWorkspaceEntity::extension)?.let {
      RTaddPropertyToAttribute(this, it, OpenWorkspaceEntity::extension)
    }
    RTdeclareAttribute(this, OpenWorkspaceEntity::extension,
        "fleet.frontend.ui.workspaces.OpenWorkspaceEntity/extension", RTSchemaConstructor(false, false,
        false, false, false, false, true, false))
    RTdeclareAttribute(this, OpenWorkspaceEntity::order,
        "fleet.frontend.ui.workspaces.OpenWorkspaceEntity/order", RTSchemaConstructor(false, false,
        false, false, false, false, true, false))
    // The ids are passed as extension and then order, matching the schema constructor's parameter
    // order.
    return OpenWorkspaceEntityGeneratedSchema(RTfindAttribute(this,
        OpenWorkspaceEntity::extension)!!.toLong(), RTfindAttribute(this,
        OpenWorkspaceEntity::order)!!.toLong())
  }
}
