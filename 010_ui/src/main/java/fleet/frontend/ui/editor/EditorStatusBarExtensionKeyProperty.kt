/*
 * Property reference that reads the key of a status bar extension entity.
 */
package fleet.frontend.ui.editor

internal val editorStatusBarExtensionKeyProperty = EditorViewStatusBarExtensionEntity::key
