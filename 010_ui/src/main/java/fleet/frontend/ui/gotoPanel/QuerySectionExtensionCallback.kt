/*
 * Inserts a newline at every caret of the replacement editor and writes the mutated editor back
 * through an update of the replacement cell.
 */
package fleet.frontend.ui.gotoPanel

import andel.editor.insertAtAllCarets
import andel.editor.mutate

import noria.model.PerformScope

private class QuerySectionExtensionCallback(private val findInPath: FindInPathProvider) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    findInPath.replacement.update { data ->
      data.copy(editor = data.editor.mutate {
        insertAtAllCarets("\n")
      })
    }
  }
}
