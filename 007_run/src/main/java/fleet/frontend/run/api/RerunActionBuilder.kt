/*
 * Builds a presenter for a rerun action: it sets the restart icon up front, and inside the dynamic
 * block it resolves the config and node to rerun from the lookup scope. It then labels the action
 * and binds a callback that stops and reruns that pair.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunNodeEntity
import fleet.frontend.icons.IconKeys
import fleet.frontend.run.impl.config.recentRunConfigs
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionBuilder
import noria.model.LookupScope
import noria.model.Presenter

class RerunActionBuilder(private val contributionScope: ContributionScope) {
  operator fun invoke(
    runAction: ActionBuilder,
    getRunConfig: (LookupScope) -> Pair<RunConfigEntity?, RunNodeEntity?>,
  ): Presenter {
    runAction.setDefaultIcon(IconKeys.restart)
    return runAction.dynamic {
      val (runConfig, runNode) = getRunConfig(this)
      // Falls back to the first entry of recentRunConfigs(). When neither exists, the block
      // returns early and leaves name and callback unset.
      val configToRun = runConfig ?: recentRunConfigs().firstOrNull() ?: return@dynamic
      // A node title takes priority over the config name in the label.
      val nameString = runNode?.title ?: configToRun.name
      name = "Rerun '${nameString}'"
      callback {
        contributionScope.contributorScope.stopAndRerunAsync(configToRun, runNode)
      }
    }
  }
}
