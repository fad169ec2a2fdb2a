/*
 * Builds the RenderEntity schema inside a SchemaBuilder and returns the factory that creates its
 * entities. It records LegacyEntity and RenderEntity as supertypes, links any existing kClass and
 * renderer attributes to those properties, and declares both attributes by qualified name. It then
 * looks both ids up again and passes them to RenderEntityGeneratedSchema, which the implementation
 * class uses for every read and write.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object RenderEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(
            this,
            LegacyEntity::class
        )
        RTsuperclass(
            this,
            RenderEntity::class
        )
        // When no attribute is found for the property, ?.run skips the call and nothing is linked.
        RTfindAttribute(
            this,
            RenderEntity::kClass
        )?.run { RTaddPropertyToAttribute(
            this@registerSchema,
            this,
            RenderEntity::kClass
        ) }
        RTfindAttribute(
            this,
            RenderEntity::renderer
        )?.run { RTaddPropertyToAttribute(
            this@registerSchema,
            this,
            RenderEntity::renderer
        ) }
        // The two declarations pass the same eight flags except the fourth, which is true here and
        // false for renderer.
        RTdeclareAttribute_fnNvajE(
            this,
            RenderEntity::kClass,
            "fleet.frontend.RenderEntity/kClass",
            RTSchemaConstructor(
                false,
                false,
                false,
                true,
                false,
                false,
                true,
                false
            )
        )
        RTdeclareAttribute_fnNvajE(
            this,
            RenderEntity::renderer,
            "fleet.frontend.RenderEntity/renderer",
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
        // Each !! throws if its lookup returns null, and each id is converted with toLong to fit
        // the schema's Long fields.
        return RenderEntityGeneratedSchema(
            RTfindAttribute(
                this,
                RenderEntity::kClass
            )!!.toLong(),
            RTfindAttribute(
                this,
                RenderEntity::renderer
            )!!.toLong()
        )
    }
}
