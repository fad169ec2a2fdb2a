/*
 * Builds the schema for InlayRendererEntity. It names LegacyEntity and InlayRendererEntity as
 * supertypes, attaches kClass and renderer to any attributes already found, and then declares both
 * attributes under qualified names. It returns an InlayRendererEntityGeneratedSchema that holds
 * their ids as Longs.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

@Suppress("EXPERIMENTAL_API_USAGE_ERROR")
object InlayRendererEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, InlayRendererEntity::class)
        // When an attribute for kClass is already found, the property is attached to it; a null
        // lookup skips this step without error.
        run {
            val attribute = RTfindAttribute(this, InlayRendererEntity::kClass)
            if (attribute != null) {
                RTaddPropertyToAttribute(this, attribute, InlayRendererEntity::kClass)
            }
        }
        run {
            val attribute = RTfindAttribute(this, InlayRendererEntity::renderer)
            if (attribute != null) {
                RTaddPropertyToAttribute(this, attribute, InlayRendererEntity::renderer)
            }
        }
        // The kClass and renderer descriptors differ only in their fourth flag.
        RTdeclareAttribute_fnNvajE(this, InlayRendererEntity::kClass, "fleet.frontend.InlayRendererEntity/kClass", RTSchemaConstructor(false, false, false, true, false, false, true, false))
        RTdeclareAttribute_fnNvajE(this, InlayRendererEntity::renderer, "fleet.frontend.InlayRendererEntity/renderer", RTSchemaConstructor(false, false, false, false, false, false, true, false))
        // This runs after both declarations, so a lookup that still returns null throws here
        // through !!. The argument order must match the schema constructor: kClass first, then
        // renderer.
        return InlayRendererEntityGeneratedSchema(RTfindAttribute(this, InlayRendererEntity::kClass)!!.toLong(), RTfindAttribute(this, InlayRendererEntity::renderer)!!.toLong())
    }
}
