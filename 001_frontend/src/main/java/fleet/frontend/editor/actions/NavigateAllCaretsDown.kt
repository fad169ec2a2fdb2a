/*
 * The function body is a lambda that moves all carets with the down motion, using the viewport
 * given at construction.
 */
package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.down
import noria.model.components.editor.navigateAllCarets
import noria.ui.components.editor.IEditorViewport

internal class NavigateAllCaretsDown(private val editorViewport: IEditorViewport) : (MutableEditor) -> Unit by {
  it.navigateAllCarets(down, editorViewport)
}
