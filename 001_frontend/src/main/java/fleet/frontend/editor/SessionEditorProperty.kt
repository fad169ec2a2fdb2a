/*
 * Holds a property reference to the editor of TextSearchSessionComponentEntity, so it can be
 * passed as a value.
 */
package fleet.frontend.editor

internal val sessionEditorProperty = TextSearchSessionComponentEntity::editor
