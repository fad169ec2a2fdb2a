package fleet.frontend.run.impl.terminal

import fleet.kernel.launchOnEachEntity
import fleet.kernel.queryAsFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Keeps each terminal tab's tooltip as the tooltip entity of its run node gives it; until there is one the tab keeps
 * the tooltip it was made with.
 */
internal suspend fun updateTerminalTooltipText() {
  launchOnEachEntity<TerminalTabEntity> { tab ->
    queryAsFlow(TooltipTextProvider(tab)).filterNotNull().collect(TooltipTextCollector(tab))
  }
}
