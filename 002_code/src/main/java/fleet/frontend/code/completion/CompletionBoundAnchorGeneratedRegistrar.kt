/*
 * Registers the CompletionBoundAnchor schema with rhizomedb. It names the supertypes, links the
 * interface properties to attributes that already exist, and declares both attributes under fully
 * qualified names. It then returns a schema that holds the resolved attribute ids, and the entity
 * implementation reads those ids for every get and set.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object CompletionBoundAnchorGeneratedRegistrar : SchemaRegistrar {
                                               
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        // Supertypes are registered first, so that the attribute lookups below can resolve
        // attributes that those types already declared.
        RTsuperclass(this, LegacyEntity::class)

        RTsuperclass(this, CompletionBoundAnchor::class)

        // The property is attached only when an attribute for it is found already. A null lookup
        // skips this step, and the declaration below then supplies the attribute.
        RTfindAttribute(this, CompletionBoundAnchor::sessionEntity)?.let {
            RTaddPropertyToAttribute(this, it, CompletionBoundAnchor::sessionEntity)
        }
        RTfindAttribute(this, CompletionBoundAnchor::localAnchor)?.let {
            RTaddPropertyToAttribute(this, it, CompletionBoundAnchor::localAnchor)
        }

        // The declaration name pairs the interface name with the property name. The flag set
        // differs from sessionEntity's only in the fifth argument.
        RTdeclareAttribute_fnNvajE(
            this,
            CompletionBoundAnchor::localAnchor,
            "fleet.frontend.code.completion.CompletionBoundAnchor/localAnchor",
            RTSchemaConstructor(false, true, false, false, true, true, true, false)
        )

        RTdeclareAttribute_fnNvajE(
            this,
            CompletionBoundAnchor::sessionEntity,
            "fleet.frontend.code.completion.CompletionBoundAnchor/sessionEntity",
            RTSchemaConstructor(false, true, false, false, false, true, true, false)
        )

        // This must run after both declarations, because `!!` throws if either lookup returns
        // null. The ids are widened to Long to match the schema fields.
        return CompletionBoundAnchorGeneratedSchema(
            RTfindAttribute(this, CompletionBoundAnchor::localAnchor)!!.toLong(),
            RTfindAttribute(this, CompletionBoundAnchor::sessionEntity)!!.toLong()
        )
    }
}
