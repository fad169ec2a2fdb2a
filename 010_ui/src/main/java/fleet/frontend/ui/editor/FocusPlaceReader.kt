/*
 * Reads the focus place stored on an editor's layout, giving null when the editor entity no longer
 * exists or has no layout, rather than failing.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.document.EditorEntity
import fleet.frontend.editor.EditorLayoutFocusPlace
import fleet.frontend.editor.getLayout
import noria.ReadScope

class FocusPlaceReader(private val editor: EditorEntity): (ReadScope) -> EditorLayoutFocusPlace? {
  override fun invoke(p1: ReadScope): EditorLayoutFocusPlace? {
    return run {
      run {
        val e = (editor.takeIfExists() as? EditorEntity)
        val layout = e?.let { getLayout(it) }
        layout?.editorLayoutFocusPlace
      }
    }
  }

}
