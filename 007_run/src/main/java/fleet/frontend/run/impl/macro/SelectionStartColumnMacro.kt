/*
 * Returns the column where the primary caret's selection starts in the last shown editor, or null
 * without an editor.
 */
package fleet.frontend.run.impl.macro

import andel.text.lines
import fleet.frontend.editor.multiCaret
import fleet.frontend.run.api.macro.MacroEvaluationScope

internal object SelectionStartColumnMacro : (MacroEvaluationScope) -> String? {
  override fun invoke(scope: MacroEvaluationScope): String? {
    val editor = getLastEditor() ?: return null
    // Adds one to the column, so column 0 is printed as "1".
    return editor.document.text.lines().offsetToColumnPosition(editor.multiCaret.primaryCaret.selection.start).column.inc().toString()
  }
}
