/*
 * SnippetComponentEntity's editor property, held as a reusable reference value.
 */
package fleet.frontend.code.snippets

internal val SnippetComponentEditorProperty = SnippetComponentEntity::editor
