/*
 * Holds a suspend callback together with an editor layout; activate runs the callback on that
 * layout.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.EditorLayoutEntity

private class ProjectRootActivatorCoroutine(
  private val lambda: suspend  (EditorLayoutEntity) -> Unit,
  private val editorLayout: EditorLayoutEntity,
) {

  suspend fun activate() {
    lambda(editorLayout)
  }
}
