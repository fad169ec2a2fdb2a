/*
 * Custom validation rule for the reported trigger field. A trigger id is accepted when it names a
 * CommonTrigger or an action registered by an allowed plugin, and is rejected otherwise. In
 * internal mode, a rejection also logs an error, limited by the counter it shares with owner
 * reporting.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.fus.validation.isFromAllowedPlugin
import fleet.common.isInternalMode
import fleet.dock.connectors.fus.EventContext
import fleet.dock.connectors.fus.ValidationResult
import fleet.dock.connectors.fus.ValidationRule

import noria.model.ActionId
import noria.model.CommonTrigger

internal class ActionTriggerValidator : ValidationRule {
  override fun validate(data: String, context: EventContext): ValidationResult {
    val isSafeToReport = isSafeToReport(data)
    if (!isSafeToReport && isInternalMode()) {
      // Warning in the case of some simple local check in the case of internal mode
      val issuesCount = reported.getAndUpdate { i ->
        if (i > 0) i - 1 else 0
      }
      // getAndUpdate returns the value from before the decrement. With a start of 4, the first
      // four rejections log an error, and later ones see 0 and stay silent.
      if (issuesCount > 0) {
        logger.error(Throwable("Action trigger $data was reported, but not registered. This is internal-mode-only error, please report it"))
      }
    }

    return if (isSafeToReport) ValidationResult.ACCEPTED else ValidationResult.REJECTED
  }

  fun isSafeToReport(triggerIdent: String): Boolean {
    if (CommonTrigger.entries.none { it.id == triggerIdent }) {
      val action = lookupImpl(DbContext.threadBound.impl, ActionEntity::identifier, ActionId(triggerIdent), ActionEntity::class)
      if (action.none { a -> ValidationRule.isFromAllowedPlugin(a) }) {
        return false
      }
    }
    return true
  }

  companion object {
    val RULE_ID: String = "fleet.actions.trigger"
  }

}
