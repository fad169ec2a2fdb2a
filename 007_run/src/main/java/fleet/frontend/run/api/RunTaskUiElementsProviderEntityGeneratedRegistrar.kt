/*
 * Builds the schema for RunTaskUiElementsProviderEntity by registering its two superclasses,
 * linking the priority, taskType and uiElementsProvider properties to attributes already found,
 * and declaring those three attributes. It then looks each attribute up again and passes the ids,
 * as Long, to the returned EntityFactory.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor

object RunTaskUiElementsProviderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, RunTaskUiElementsProviderEntity::class)
    // These lookups use ?.let, so an attribute not yet found is skipped rather than failing, and
    // the declarations below run either way.
    RTfindAttribute(this, RunTaskUiElementsProviderEntity::taskType)?.let { RTaddPropertyToAttribute(this, it, RunTaskUiElementsProviderEntity::taskType) }
    RTfindAttribute(this, RunTaskUiElementsProviderEntity::priority)?.let { RTaddPropertyToAttribute(this, it, RunTaskUiElementsProviderEntity::priority) }
    RTfindAttribute(this, RunTaskUiElementsProviderEntity::uiElementsProvider)?.let { RTaddPropertyToAttribute(this, it, RunTaskUiElementsProviderEntity::uiElementsProvider) }
    // The attribute name joins the class's qualified name and the property name with a slash, for
    // example fleet.frontend.run.api.RunTaskUiElementsProviderEntity/priority.
    RTdeclareAttribute_fnNvajE(this, RunTaskUiElementsProviderEntity::priority, RunTaskUiElementsProviderEntity::class.qualifiedName!! + "/" + RunTaskUiElementsProviderEntity::priority.name,
        RTSchemaConstructor(false, false, false,
                            false, false, false, true, false))
    // Only taskType passes true as the third RTSchemaConstructor flag; the other two declarations
    // keep it false.
    RTdeclareAttribute_fnNvajE(this, RunTaskUiElementsProviderEntity::taskType, RunTaskUiElementsProviderEntity::class.qualifiedName!! + "/" + RunTaskUiElementsProviderEntity::taskType.name,
        RTSchemaConstructor(false, false, true,
                            false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, RunTaskUiElementsProviderEntity::uiElementsProvider, RunTaskUiElementsProviderEntity::class.qualifiedName!! + "/" + RunTaskUiElementsProviderEntity::uiElementsProvider.name,
        RTSchemaConstructor(false, false, false,
                            false, false, false, true, false))
    // These lookups run after the declarations and use !!, so an attribute that is still missing
    // throws NullPointerException instead of producing a schema.
    return RunTaskUiElementsProviderEntityGeneratedSchema(
      priorityAttr = RTfindAttribute(this, RunTaskUiElementsProviderEntity::priority)!!.toLong(),
      taskTypeAttr = RTfindAttribute(this, RunTaskUiElementsProviderEntity::taskType)!!.toLong(),
      uiElementsProviderAttr = RTfindAttribute(this, RunTaskUiElementsProviderEntity::uiElementsProvider)!!.toLong(),
    )
  }
}
