/*
 * Registers the completion statistics group with the Main reporting API from a contribution scope.
 */
@file:JvmName("CompletionReportsKt")

package fleet.frontend.code.completion

import fleet.common.fus.eventLogGroup
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.registerCompletionReporting() {
  eventLogGroup(CompletionReports::EventGroup, FusApiKind.Main)
}
