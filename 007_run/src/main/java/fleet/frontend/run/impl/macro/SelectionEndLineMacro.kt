/*
 * Returns the line where the primary caret's selection ends in the last shown editor, or null
 * without an editor.
 */
package fleet.frontend.run.impl.macro

import andel.text.lines
import fleet.frontend.editor.multiCaret
import fleet.frontend.run.api.macro.MacroEvaluationScope

internal object SelectionEndLineMacro: (MacroEvaluationScope) -> String? {
  override fun invoke(scope: MacroEvaluationScope): String? {
    val editor = getLastEditor() ?: return null
    return editor.document.text.lines().offsetToLineNumber(editor.multiCaret.primaryCaret.selection.end).inc().toString()
  }
}
