/*
 * Describes the beep setting as a union: either an exact string or the structured Complex
 * configuration.
 */
package fleet.frontend

import fleet.schema.common.UnionSchema
import fleet.schema.common.schemaForType
import kotlin.reflect.full.createType

internal object BeepOnUnhandledInputSchemaBuilder : (UnionSchema.Context) -> Unit {
    override fun invoke(schema: UnionSchema.Context) {
        // The allowed strings come from BeepOnUnhandledInputSchemaStringValues.
        schema.canBeExact(String::class, BeepOnUnhandledInputSchemaStringValues)
        schema.canBe(UnhandledInputBeepConfiguration.Complex::class.createType().schemaForType())
    }
}
