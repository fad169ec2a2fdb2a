package fleet.frontend.settings.layout

import fleet.schema.common.SchemaCheckingFailure
import fleet.schema.common.SchemaCheckingResult

/**
 * Expects a failure with at least one violation, otherwise the cast or first() throws.
 */
private class SchemaViolationMessageMapper(private val schemaCheckingResult: SchemaCheckingResult<Any?>) : (String?) -> String? {
  override fun invoke(previous: String?) = (schemaCheckingResult as SchemaCheckingFailure).violations.first().problem.message
}

/** The message of the first violation of a failed schema check. */
internal fun failureErrorUpdate(result: SchemaCheckingFailure): String? = SchemaViolationMessageMapper(result)(null)
