/*
 * A callback that, when invoked with a visible editor entity, assigns it the editor captured at
 * construction.
 */
package fleet.frontend.ui.editor

import fleet.common.document.EditorEntity
import fleet.frontend.editor.VisibleEditorEntity

internal class SetEditorOnVisibleEntity(private val editor: EditorEntity) : (VisibleEditorEntity) -> Unit
{
  override fun invoke(visible: VisibleEditorEntity)
  {
    visible.editor = editor
  }
}
