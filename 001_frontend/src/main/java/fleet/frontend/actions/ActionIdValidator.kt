/*
 * Accepts an action id only when isSafeToReportAction passes, and rejects every other id. In
 * internal mode, unknown ids that ActionTriggerValidator also refuses are logged as errors.
 */
package fleet.frontend.actions

import fleet.common.isInternalMode
import fleet.dock.connectors.fus.EventContext
import fleet.dock.connectors.fus.ValidationResult
import fleet.dock.connectors.fus.ValidationRule
import noria.model.ActionId

internal class ActionIdValidator : ValidationRule {

  companion object {
    val RULE_ID = "fleet.actions.id"
  }

  override fun validate(data: String, context: EventContext): ValidationResult {
    if (isSafeToReportAction(ActionId(data))) {
      return ValidationResult.ACCEPTED
    }
    else {
      if (isInternalMode()) {
        if (ActionTriggerValidator().isSafeToReport(data)) return ValidationResult.REJECTED
        // Take one report from the remaining budget, never going below zero.
        val cnt = reported.getAndUpdate { if (it > 0) it - 1 else 0 }
        // cnt holds the value before the decrement, so with a budget of 2 only the first two such
        // ids are logged.
        if (cnt > 0) logger.error(Throwable("Action id $data was reported, but not registered. This is internal-mode-only error, please report it"))
      }
      return ValidationResult.REJECTED
    }
  }

}
