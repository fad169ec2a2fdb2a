package fleet.frontend.code.snippets

/**
 * Key for finding snippet components attached to an editor.
 */
private val SnippetComponentEditorProperty = SnippetComponentEntity::editor
