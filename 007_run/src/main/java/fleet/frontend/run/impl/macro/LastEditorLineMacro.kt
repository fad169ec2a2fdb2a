/*
 * Macro giving the primary caret's line number in the last editor, or null without one.
 */
package fleet.frontend.run.impl.macro

import andel.text.lines
import fleet.frontend.editor.multiCaret
import fleet.frontend.run.api.macro.MacroEvaluationScope

internal object LastEditorLineMacro : (MacroEvaluationScope) -> String? {
  override fun invoke(p1: MacroEvaluationScope): String? {
    val editor = lastEditor ?: return null
    return (editor.document.text.lines().offsetToLineNumber(editor.multiCaret.primaryCaret.offset) + 1L).toString()
  }
}
