/*
 * Registers the EmbeddingSearchExtensionEntity schema. It declares the supertypes, binds the
 * searchApi property to an attribute, and returns a schema object that carries that attribute's id
 * and later creates entity instances.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object EmbeddingSearchExtensionEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(EmbeddingSearchExtensionEntity::class)
        // When an attribute for searchApi is already found, the property is attached to it; a null
        // lookup skips this step.
        RTfindAttribute(EmbeddingSearchExtensionEntity::searchApi)?.let { eid ->
            RTaddPropertyToAttribute(eid, EmbeddingSearchExtensionEntity::searchApi)
        }
        // Declares the attribute under its fully qualified property name.
        RTdeclareAttribute(EmbeddingSearchExtensionEntity::searchApi, "fleet.frontend.ui.gotoPanel.EmbeddingSearchExtensionEntity/searchApi", RTSchemaConstructor(false, false, false, false, false, false, true, false))
        // The !! relies on the declaration just above, and the Int id is widened to Long for the
        // schema.
        return EmbeddingSearchExtensionEntityGeneratedSchema(RTfindAttribute(EmbeddingSearchExtensionEntity::searchApi)!!.toLong())
    }
}
