/*
 * A worker observes the fusAllowedKey setting as a flow and passes each value to the main FusApi
 * event logger and to each FusControllerService entity.
 */
package fleet.frontend.ui.fus

import fleet.common.fus.FusControllerService
import fleet.common.fusEntity
import fleet.dock.connectors.fus.FusApiKind
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.document.querySettingsKey
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import kotlinx.coroutines.flow.collectLatest

fun ContributionScope.frontendCustomSettingsUIFus() {
  worker("send fusAllowedKey updates to FusApi") {
    // Collected with collectLatest, so a newer setting value cancels the handling still running
    // for the previous one.
    queryAsFlow {
      querySettingsKey(FleetFrontendSettingsKeys.fusAllowedKey, null)
    }.collectLatest { fusAllowed: Boolean ->
      fusEntity(FusApiKind.Main).fusApi.eventLogger.setAllowed(fusAllowed)
      launchOnEachEntity(FusControllerService::class) {
        it.setReportingState(fusAllowed)
      }
    }
  }
}
