/*
 * Stores InlineCompletionEntity::editor as a property reference visible only in this file.
 */
package fleet.frontend.code.inlineCompletion

private val inlineCompletionEditorProperty2 = InlineCompletionEntity::editor
