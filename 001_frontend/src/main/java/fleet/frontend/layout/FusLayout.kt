/*
 * Contributes the layout tool event group as a statistics log group of kind Main.
 */
package fleet.frontend.layout

import fleet.common.fus.eventLogGroup
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.fusLayout() {
  eventLogGroup(
    FusLayoutToolEvents::EventGroup,
    FusApiKind.Main
  )
}
