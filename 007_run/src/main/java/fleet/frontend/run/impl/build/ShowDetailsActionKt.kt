/*
 * Registers two ways to open a build's output view, and both call showBuildDetails in a saga. One
 * is a general action driven by the build progress in the action context. The other is a
 * smart-mode problem action that reads the output id from the problem data. That problem action is
 * attached twice: to the failed-import problem, available in both places with an extended title,
 * and to the succeeded-import info, in the popup only.
 */
package fleet.frontend.run.impl.build

import fleet.api.BuildProgressId
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.plugins.smartMode.common.failedImportSmartModeProblem
import fleet.plugins.smartMode.common.getOutputId
import fleet.plugins.smartMode.common.importingSucceedSmartModeInfo
import fleet.plugins.smartMode.frontend.Availability
import fleet.plugins.smartMode.frontend.SmartModeProblemActionEntity
import fleet.plugins.smartMode.frontend.registerSmartModeProblemAction

import noria.model.Action
import noria.model.ActionId
import noria.model.FleetActionIds
import noria.model.Propagate

fun ContributionScope.createShowDetailsAction(pluginScope: PluginScope) {
   // The non-null assertion relies on the build progress key being present, which appliesTo names.
   actions(Action(FleetActionIds.ShowProjectImportDetails.id, "Show Details", { actionContext ->
      val outputId: BuildProgressId = actionContext.get(FleetDataKeys.buildProgress)!!
      pluginScope.saga {
         showBuildDetails(outputId)
      }
      // Returns STOP at once, without waiting for the saga to finish navigating.
      Propagate.STOP
   }, appliesTo = setOf(FleetDataKeys.buildProgress)))
   val action = registerSmartModeProblemAction(ActionId("show-importing-log"), "Show Importing Log") { _, problemData ->
      val outputId = getOutputId(problemData)
      // Problem data with no output id makes the action do nothing.
      if (outputId != null) {
         pluginScope.saga {
            showBuildDetails(outputId)
         }
      }
   }
   new(SmartModeProblemActionEntity::class) {
      availability = Availability.Both
      order = Int.MAX_VALUE
      title = "Details"
      extendedTitle = "Show error log"
      smartModeProblemId = failedImportSmartModeProblem
      this.action = action
   }
   // Reuses the same action for the successful-import info, shown only in the smart mode popup and
   // without an extended title.
   new(SmartModeProblemActionEntity::class) {
      availability = Availability.SmartModePopup
      order = Int.MAX_VALUE
      title = "Details"
      smartModeProblemId = importingSucceedSmartModeInfo
      this.action = action
   }
}
