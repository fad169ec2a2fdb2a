/*
 * Registers the schema for ReportedActionsEntity with a SchemaBuilder and returns the factory that
 * creates its entities. It first records both supertypes, then binds and declares the actionsIds
 * attribute, and finally reads the attribute id back to build the schema object.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ReportedActionsEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    run {
      RTsuperclass(this, LegacyEntity::class)
    }
    run {
      RTsuperclass(this, ReportedActionsEntity::class)
    }
    run {
      // Attaches the property to an attribute already known to the builder; when none is found,
      // the safe call skips this step.
      RTfindAttribute(this, ReportedActionsEntity::actionsIds)?.let { RTaddPropertyToAttribute(this, it, ReportedActionsEntity::actionsIds) }
    }
    run {
      // Declares actionsIds under this qualified name as an optional, unindexed, unordered
      // attribute with dense_id set.
      RTdeclareAttribute_fnNvajE(this, ReportedActionsEntity::actionsIds, "fleet.frontend.actions.ReportedActionsEntity/actionsIds", RTSchemaConstructor(
        required = false,
        indexed = false,
        derived = false,
        ordered = false,
        self = false,
        index_has_components = false,
        dense_id = true,
        secondary_index = false
      )
      )
    }
    // Must come after the declaration above so the lookup finds the attribute; otherwise the
    // non-null assertion throws.
    return ReportedActionsEntityGeneratedSchema(RTfindAttribute(this, ReportedActionsEntity::actionsIds)!!.toLong())
  }
}
