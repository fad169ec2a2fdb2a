/*
 * Builds the beep setting's schema by running BeepOnUnhandledInputSchemaBuilder.
 */
package fleet.frontend

import fleet.schema.common.Schema
import fleet.schema.common.schema

internal object BeepOnUnhandledInputSchema : () -> Schema {
    override fun invoke() = schema(BeepOnUnhandledInputSchemaBuilder)
}
