/*
 * Editor mutation that inserts a newline through insertAtAllCarets; NewlineEditUpdate applies it
 * to the input editor.
 */
package fleet.frontend.ui.places.searchView

import andel.editor.MutableEditor
import andel.editor.insertAtAllCarets

internal object InsertNewlineAtCarets : (MutableEditor) -> Unit {
  override fun invoke(mutate: MutableEditor) {
    mutate.insertAtAllCarets("\n")
  }
}
