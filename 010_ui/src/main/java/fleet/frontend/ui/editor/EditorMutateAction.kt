/*
 * Wraps an editor edit as a change-scope function; applied to a change, it runs the edit through
 * mutateNoCommand only if the editor entity still exists.
 */
package fleet.frontend.ui.editor

import andel.editor.MutableEditor
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.common.document.EditorEntity
import fleet.frontend.editor.mutateNoCommand

private class EditorMutateAction(editorEntity: EditorEntity, private val f: (MutableEditor) -> Unit) : (ChangeScope) -> Unit {

  private val dbEditor = editorEntity

  override fun invoke(changeAsync: ChangeScope) {
    // A deleted editor entity turns the change into a no-op.
    if (dbEditor.exists()) {
      dbEditor.mutateNoCommand(changeAsync, f)
    }
  }
}
