/*
 * Builds the schema for TabStatusBarRendererEntity inside a SchemaBuilder. It records LegacyEntity
 * and TabStatusBarRendererEntity as superclasses, links the kClass and renderer properties to any
 * attributes already known, and declares both attributes. It then returns a
 * TabStatusBarRendererEntityGeneratedSchema holding their ids, so the final lookups depend on the
 * declarations made just before them.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TabStatusBarRendererEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, TabStatusBarRendererEntity::class)
        // A null result means no attribute is known for the property yet, so linking is skipped
        // and left to the declaration below.
        val kClassAttr = RTfindAttribute(this, TabStatusBarRendererEntity::kClass)
        if (kClassAttr != null) RTaddPropertyToAttribute(this, kClassAttr, TabStatusBarRendererEntity::kClass)
        val rendererAttr = RTfindAttribute(this, TabStatusBarRendererEntity::renderer)
        if (rendererAttr != null) RTaddPropertyToAttribute(this, rendererAttr, TabStatusBarRendererEntity::renderer)
        RTdeclareAttribute(
            this, TabStatusBarRendererEntity::kClass, "fleet.frontend.TabStatusBarRendererEntity/kClass",
            RTSchemaConstructor(
                isTx = false,
                cardOne = false,
                identity = false,
                writable = true,
                indexed = false,
                remove = false,
                keep = true,
                unique = false
            )
        )
        // Same flags as kClass except writable = false, so renderer is the read-only one of the
        // two attributes.
        RTdeclareAttribute(
            this, TabStatusBarRendererEntity::renderer, "fleet.frontend.TabStatusBarRendererEntity/renderer",
            RTSchemaConstructor(
                isTx = false,
                cardOne = false,
                identity = false,
                writable = false,
                indexed = false,
                remove = false,
                keep = true,
                unique = false
            )
        )
        // Ids are looked up again after declaration, and !! throws NullPointerException if either
        // is still missing; each id is widened to Long for the schema.
        return TabStatusBarRendererEntityGeneratedSchema(
            kClassAttr = RTfindAttribute(this, TabStatusBarRendererEntity::kClass)!!.toLong(),
            rendererAttr = RTfindAttribute(this, TabStatusBarRendererEntity::renderer)!!.toLong(),
        )
    }
}
