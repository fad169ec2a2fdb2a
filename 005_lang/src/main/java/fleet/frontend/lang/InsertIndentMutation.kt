/*
 * Editor mutation that inserts the desired indent at the carets and then moves all carets with the
 * end target.
 */
package fleet.frontend.lang

import andel.editor.MutableEditor
import fleet.frontend.lang.indent.insertDesiredIndentAtCarets
import noria.model.components.editor.end
import noria.model.components.editor.navigateAllCarets

internal object InsertIndentMutation : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    editor.insertDesiredIndentAtCarets()
    // Runs second, so carets are moved after the indent text is already in place.
    editor.navigateAllCarets(end)
  }
}
