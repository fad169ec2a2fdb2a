/*
 * Suspends while performQuickEvaluateExpression runs for the given action context.
 */
package fleet.frontend.debug

import noria.model.ActionContext

suspend fun PerformQuickEvaluateExpressionAction(actionContext: ActionContext) {
  performQuickEvaluateExpression(actionContext)
}
