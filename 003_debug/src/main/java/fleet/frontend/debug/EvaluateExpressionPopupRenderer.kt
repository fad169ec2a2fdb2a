/*
 * Builds the evaluate-expression editor popup from its entity with the CloseOnUnfocus policy, and
 * renders the popup body by passing the lambda's argument to evaluateExpressionPopup.
 */
package fleet.frontend.debug

import fleet.frontend.editor.components.toEditorPopup
import fleet.kernel.plugins.PluginScope
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.editor.EditorPopup

fun PluginScope.EvaluateExpressionPopupRenderer(evaluateExpressionPopupEntity: EvaluateExpressionPopupEntity): EditorPopup? {
  return evaluateExpressionPopupEntity.toEditorPopup(this, popupFocusPolicy = PopupFocusPolicy.CloseOnUnfocus) {
    evaluateExpressionPopup(it)
  }
}
