/*
 * Exposes the interline's completionEntity getter as a reusable property reference.
 */
package fleet.frontend.code.inlineCompletion

internal val completionEntityProperty = InlineCompletionInterlineEntity::completionEntity
