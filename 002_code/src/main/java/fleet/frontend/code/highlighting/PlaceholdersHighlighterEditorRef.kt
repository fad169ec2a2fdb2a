/*
 * Property reference that reads the editor of a PlaceholdersHighlighterEntity.
 */
package fleet.frontend.code.highlighting

internal val placeholdersHighlighterEditorRef = PlaceholdersHighlighterEntity::editor
