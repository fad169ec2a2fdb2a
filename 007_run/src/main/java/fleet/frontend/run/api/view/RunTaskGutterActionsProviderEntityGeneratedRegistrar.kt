/*
 * Registers the schema of RunTaskGutterActionsProviderEntity with a SchemaBuilder and returns the
 * factory that creates its entities. It first records the two superclasses. It then links any
 * attributes the builder already has to the entity's three properties and declares those three
 * attributes under qualified names. Finally it looks each attribute up again and passes its id to
 * the schema. The declarations must come before the final lookups, which throw a
 * NullPointerException when an attribute is absent.
 */
package fleet.frontend.run.api.view

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object RunTaskGutterActionsProviderEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, RunTaskGutterActionsProviderEntity::class)
        // The property is attached only when the builder already has an attribute for it; a null
        // lookup skips the step.
        RTfindAttribute(this, RunTaskGutterActionsProviderEntity::taskType)?.let {
            RTaddPropertyToAttribute(this, it, RunTaskGutterActionsProviderEntity::taskType)
        }
        RTfindAttribute(this, RunTaskGutterActionsProviderEntity::priority)?.let {
            RTaddPropertyToAttribute(this, it, RunTaskGutterActionsProviderEntity::priority)
        }
        RTfindAttribute(this, RunTaskGutterActionsProviderEntity::runGutterElementsProvider)?.let {
            RTaddPropertyToAttribute(this, it, RunTaskGutterActionsProviderEntity::runGutterElementsProvider)
        }
        // Each attribute is keyed by the entity's qualified name plus the property name; priority
        // and runGutterElementsProvider use the same flag set.
        RTdeclareAttribute(
            this,
            RunTaskGutterActionsProviderEntity::priority,
            "fleet.frontend.run.api.view.RunTaskGutterActionsProviderEntity/priority",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false
            )
        )
        RTdeclareAttribute(
            this,
            RunTaskGutterActionsProviderEntity::runGutterElementsProvider,
            "fleet.frontend.run.api.view.RunTaskGutterActionsProviderEntity/runGutterElementsProvider",
            RTSchemaConstructor(
                false,
                false,
                false,
                false,
                false,
                false,
                true,
                false
            )
        )
        // The flags for taskType differ from the other two only in the third position, which is
        // true.
        RTdeclareAttribute(
            this,
            RunTaskGutterActionsProviderEntity::taskType,
            "fleet.frontend.run.api.view.RunTaskGutterActionsProviderEntity/taskType",
            RTSchemaConstructor(
                false,
                false,
                true,
                false,
                false,
                false,
                true,
                false
            )
        )
        // These lookups run after all declarations, so each should resolve; the ids are widened to
        // Long to match the schema's constructor.
        return RunTaskGutterActionsProviderEntityGeneratedSchema(
            priorityAttr = RTfindAttribute(this, RunTaskGutterActionsProviderEntity::priority)!!.toLong(),
            runGutterElementsProviderAttr = RTfindAttribute(this, RunTaskGutterActionsProviderEntity::runGutterElementsProvider)!!.toLong(),
            taskTypeAttr = RTfindAttribute(this, RunTaskGutterActionsProviderEntity::taskType)!!.toLong(),
        )
    }
}
