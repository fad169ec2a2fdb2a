/*
 * Returns the column where the primary caret's selection ends in the last shown editor, or null
 * without an editor.
 */
package fleet.frontend.run.impl.macro

import andel.text.lines
import fleet.frontend.editor.multiCaret
import fleet.frontend.run.api.macro.MacroEvaluationScope

internal object SelectionEndColumnMacro : (MacroEvaluationScope) -> String? {
  override fun invoke(scope: MacroEvaluationScope): String? {
    val editor = getLastEditor() ?: return null
    // Adds one to the column, so column 4 is printed as "5".
    return editor.document.text.lines().offsetToColumnPosition(editor.multiCaret.primaryCaret.selection.end).column.inc().toString()
  }
}
