/*
 * Returns the text selected by the primary caret in the last shown editor, or null if there is no
 * editor.
 */
package fleet.frontend.run.impl.macro

import andel.editor.substring
import fleet.frontend.editor.multiCaret
import fleet.frontend.run.api.macro.MacroEvaluationScope

internal object SelectedTextMacro: (MacroEvaluationScope) -> String? {
  override fun invoke(scope: MacroEvaluationScope): String? {
    val editor = getLastEditor() ?: return null
    return editor.document.text.substring(editor.multiCaret.primaryCaret.selection)
  }
}
