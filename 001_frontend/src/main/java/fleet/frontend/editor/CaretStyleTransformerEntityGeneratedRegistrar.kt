/*
 * Builds the schema for CaretStyleTransformerEntity, which has a single attribute. It binds any
 * transformer attribute already found, declares the attribute, and then reads its id back into a
 * CaretStyleTransformerEntityGeneratedSchema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object CaretStyleTransformerEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, CaretStyleTransformerEntity::class)
        // The explicit null check does the same job as the safe-call form in the other registrars:
        // binding happens only when an attribute already exists.
        val ___transformer = RTfindAttribute(this, CaretStyleTransformerEntity::transformer)
            if (___transformer != null) {
            RTaddPropertyToAttribute(this, ___transformer, CaretStyleTransformerEntity::transformer)
            }
        // Only the seventh flag is true, the same set that the other plain attributes use.
        RTdeclareAttribute_fnNvajE(
            this,
            CaretStyleTransformerEntity::transformer,
            "fleet.frontend.editor.CaretStyleTransformerEntity/transformer",
            RTSchemaConstructor(false, false, false, false, false, false, true, false)
        )
        // The named argument ties the id to transformerAttr, and the assertion throws if the
        // attribute cannot be found after the declaration.
        return CaretStyleTransformerEntityGeneratedSchema(transformerAttr =
            RTfindAttribute<CaretStyleTransformerEntity>(this,
            CaretStyleTransformerEntity::transformer)!!.toLong())
    }
}
