/*
 * Registers PostlineRendererEntity with a SchemaBuilder: its supertypes, its kClass and renderer
 * attributes under fixed names, and a returned factory holding both attribute ids, which are
 * looked up only after both declarations.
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

object PostlineRendererEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(PostlineRendererEntity::class)

        // If the builder already knows an attribute for this property, the property is attached to
        // it; otherwise the declaration below supplies one.
        RTfindAttribute(PostlineRendererEntity::kClass)?.let {
            RTaddPropertyToAttribute(it, PostlineRendererEntity::kClass)
        }
        RTfindAttribute(PostlineRendererEntity::renderer)?.let {
            RTaddPropertyToAttribute(it, PostlineRendererEntity::renderer)
        }
        // The two flag sets here differ only in their fourth value.
        RTdeclareAttribute(
            PostlineRendererEntity::kClass,
            "fleet.frontend.PostlineRendererEntity/kClass",
            RTSchemaConstructor(false, false, false, true, false, false, true, false))
        RTdeclareAttribute(
            PostlineRendererEntity::renderer,
            "fleet.frontend.PostlineRendererEntity/renderer",
            RTSchemaConstructor(false, false, false, false, false, false, true, false))


        // Either !! throws if a lookup still finds no attribute; each id is widened to Long.
        return PostlineRendererEntityGeneratedSchema(
            RTfindAttribute(PostlineRendererEntity::kClass)!!.toLong(),
            RTfindAttribute(PostlineRendererEntity::renderer)!!.toLong(),
        )
    }
}
