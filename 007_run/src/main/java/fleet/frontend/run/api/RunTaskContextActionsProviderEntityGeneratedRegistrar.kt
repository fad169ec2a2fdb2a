/*
 * Registers the RunTaskContextActionsProviderEntity schema and returns a factory holding the ids
 * of its three attributes. Supertypes come first. Properties are then attached to any attributes
 * already present, and each attribute is declared. At the end, the ids are looked up again.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object RunTaskContextActionsProviderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RunTaskContextActionsProviderEntity::class)
    // On a first registration these lookups return null and are skipped; they only take effect
    // when an attribute for the property already exists.
    RTfindAttribute(RunTaskContextActionsProviderEntity::taskType)?.let { attribute ->
      RTaddPropertyToAttribute(attribute, RunTaskContextActionsProviderEntity::taskType)
    }
    RTfindAttribute(RunTaskContextActionsProviderEntity::priority)?.let { attribute ->
      RTaddPropertyToAttribute(attribute, RunTaskContextActionsProviderEntity::priority)
    }
    RTfindAttribute(RunTaskContextActionsProviderEntity::contextActionsProvider)?.let { attribute ->
      RTaddPropertyToAttribute(attribute, RunTaskContextActionsProviderEntity::contextActionsProvider)
    }
    RTdeclareAttribute(
      RunTaskContextActionsProviderEntity::contextActionsProvider,
      "fleet.frontend.run.api.RunTaskContextActionsProviderEntity/contextActionsProvider",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    RTdeclareAttribute(
      RunTaskContextActionsProviderEntity::priority,
      "fleet.frontend.run.api.RunTaskContextActionsProviderEntity/priority",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // taskType is declared with the third flag set, unlike the other two attributes here; it is
    // also the only property marked @Indexed.
    RTdeclareAttribute(
      RunTaskContextActionsProviderEntity::taskType,
      "fleet.frontend.run.api.RunTaskContextActionsProviderEntity/taskType",
      RTSchemaConstructor(false, false, true, false, false, false, true, false)
    )

    // Every attribute was declared just above, so each lookup here is expected to succeed; a null
    // would throw at the !!.
    return RunTaskContextActionsProviderEntityGeneratedSchema(
      contextActionsProviderAttr = RTfindAttribute(RunTaskContextActionsProviderEntity::contextActionsProvider)!!.toLong(),
      priorityAttr = RTfindAttribute(RunTaskContextActionsProviderEntity::priority)!!.toLong(),
      taskTypeAttr = RTfindAttribute(RunTaskContextActionsProviderEntity::taskType)!!.toLong()
    )
  }
}
