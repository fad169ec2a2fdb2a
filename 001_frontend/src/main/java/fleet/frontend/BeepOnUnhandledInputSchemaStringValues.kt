/*
 * Lists the exact string values the beep setting accepts: never and always.
 */
package fleet.frontend

import fleet.schema.common.ExactValueSchema

internal object BeepOnUnhandledInputSchemaStringValues : (ExactValueSchema.Context<String>) -> Set<String> {
    override fun invoke(p1: ExactValueSchema.Context<String>) = setOf("never", "always")
}
