/*
 * Macro giving the primary caret's column in the last editor, or null when there is no editor.
 */
package fleet.frontend.run.impl.macro

import andel.text.lines
import fleet.frontend.editor.multiCaret
import fleet.frontend.run.api.macro.MacroEvaluationScope

internal object LastEditorColumnMacro : (MacroEvaluationScope) -> String? {
  override fun invoke(p1: MacroEvaluationScope): String? {
    val editor = lastEditor ?: return null
    // The column from offsetToColumnPosition is zero-based, so one is added: column 0 becomes "1".
    return (editor.document.text.lines().offsetToColumnPosition(editor.multiCaret.primaryCaret.offset).column + 1L).toString()
  }
}
