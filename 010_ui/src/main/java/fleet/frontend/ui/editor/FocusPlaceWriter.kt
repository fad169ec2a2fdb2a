/*
 * Stores a focus place on an editor's layout inside a database change, then bumps the owner tab's
 * focus and show counters; nothing happens if the editor entity was deleted.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.common.document.EditorEntity
import fleet.frontend.editor.EditorLayoutFocusPlace
import fleet.frontend.editor.getLayout
import fleet.frontend.editor.ownerTab
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.layout.updateLayoutShowCounter

class FocusPlaceWriter(private val editor: EditorEntity,
                       private val place: EditorLayoutFocusPlace?): (ChangeScope) -> Unit {
  override fun invoke(p1: ChangeScope) {
    with(p1) {
      if (exists(editor)) {
        run {
          run {
            getLayout(editor)?.apply { // persist editor focus
              // A null place falls back to the editor itself, so clearing focus still leaves a
              // defined place.
              editorLayoutFocusPlace = place ?: EditorLayoutFocusPlace.Editor
            }
            getLayout(editor)?.let { editorLayout ->
              editorLayout.ownerTab()?.let { ownerTab ->
                updateLayoutFocusCounter(ownerTab)
                updateLayoutShowCounter(ownerTab)
              }
            }
          }
        }
      }
    }
  }

}
