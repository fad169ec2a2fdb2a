package fleet.frontend.ui.internal.inspector

import kotlinx.coroutines.delay
import noria.StateCell
import noria.ui.core.OffshoreContext

// Refreshes the collected statistics once a second.
internal suspend fun OffshoreContext.skikoStatsLoop(content: StateCell<List<Pair<String, Int>>>) {
  while (true) {
    content.update { collectStat() }
    delay(1000)
  }
}
