/*
 * Sorts the editor's lines in descending, case-insensitive order by passing the reversed
 * case-insensitive comparator to sortLines.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.EditorPerformScope

object SortLinesDescendingCallback : (EditorPerformScope) -> Unit {
  override operator fun invoke(writeEditorCallback: EditorPerformScope) {
    writeEditorCallback.mutate {
      sortLines(this, String.CASE_INSENSITIVE_ORDER.reversed())
    }
  }
}
