/*
 * Keeps a file-private reference to the editor property of InlineCompletionEntity.
 */
package fleet.frontend.code.inlineCompletion

private val inlineCompletionEditorProperty = InlineCompletionEntity::editor
