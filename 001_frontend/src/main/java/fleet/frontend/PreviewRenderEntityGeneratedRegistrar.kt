/*
 * Registers PreviewRenderEntity with a SchemaBuilder: its supertypes, its kClass and renderer
 * attributes under fixed names, and a returned factory holding both attribute ids, read back only
 * after both are declared.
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

object PreviewRenderEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(PreviewRenderEntity::class)

        // If the builder already knows an attribute for this property, the property is attached to
        // it; otherwise the declaration below supplies one.
        RTfindAttribute(PreviewRenderEntity::kClass)?.let {
            RTaddPropertyToAttribute(it, PreviewRenderEntity::kClass)
        }
        RTfindAttribute(PreviewRenderEntity::renderer)?.let {
            RTaddPropertyToAttribute(it, PreviewRenderEntity::renderer)
        }
        // The two flag sets here differ only in their fourth value.
        RTdeclareAttribute(
            PreviewRenderEntity::kClass,
            "fleet.frontend.PreviewRenderEntity/kClass",
            RTSchemaConstructor(false, false, false, true, false, false, true, false))
        RTdeclareAttribute(
            PreviewRenderEntity::renderer,
            "fleet.frontend.PreviewRenderEntity/renderer",
            RTSchemaConstructor(false, false, false, false, false, false, true, false))


        // Either !! throws if a lookup still finds no attribute; each id is widened to Long.
        return PreviewRenderEntityGeneratedSchema(
            RTfindAttribute(PreviewRenderEntity::kClass)!!.toLong(),
            RTfindAttribute(PreviewRenderEntity::renderer)!!.toLong(),
        )
    }
}
