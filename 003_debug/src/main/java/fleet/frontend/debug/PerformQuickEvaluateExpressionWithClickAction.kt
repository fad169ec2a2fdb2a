/*
 * Suspends while performQuickEvaluateExpressionWithClick runs for the given action context.
 */
package fleet.frontend.debug

import noria.model.ActionContext

suspend fun PerformQuickEvaluateExpressionWithClickAction(ac: ActionContext) {
  performQuickEvaluateExpressionWithClick(ac)
}
