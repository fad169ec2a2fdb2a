/*
 * Registers one action that stops every running configuration the backend depends on, and offers
 * it under two smart-mode problems: restarting the backend and stopping it while configurations
 * still run. Both problem entries share the same order and are available in both modes.
 */
package fleet.frontend.run.impl

import fleet.common.run.impl.backendDependentRunningConfigs
import fleet.common.run.impl.backendRestartWithRunningConfigurationsSmartModeProblem
import fleet.common.run.impl.backendStopWithRunningConfigurationsSmartModeProblem
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.plugins.smartMode.frontend.Availability
import fleet.plugins.smartMode.frontend.SmartModeProblemActionEntity
import fleet.plugins.smartMode.frontend.registerSmartModeProblemAction
import noria.model.ActionId

fun ContributionScope.registerRunSmartModeProblemsActions(pluginScope: PluginScope) {
  // Created once and shared by both entries below. The handler ignores its two arguments and only
  // schedules the change through pluginScope, so it returns before any configuration has stopped.
  val stopRunConfigurationsAction = registerSmartModeProblemAction(ActionId("stop-run-configurations"), "Stop Run Configurations") { _, _ ->
    pluginScope.changeAsync {
      shared {
        backendDependentRunningConfigs.forEach { runConfig ->
          with(runConfig) { stop() }
        }
      }
    }
  }
  new(SmartModeProblemActionEntity::class) {
    availability = Availability.Both
    order = 0
    title = "Restart now"
    extendedTitle = "Stop run configurations and restart now"
    smartModeProblemId = backendRestartWithRunningConfigurationsSmartModeProblem
    action = stopRunConfigurationsAction
  }
  new(SmartModeProblemActionEntity::class) {
    availability = Availability.Both
    order = 0
    title = "Stop now"
    extendedTitle = "Stop run configurations and disable"
    smartModeProblemId = backendStopWithRunningConfigurationsSmartModeProblem
    action = stopRunConfigurationsAction
  }
}
