/*
 * Shows a live list of Skia allocation counts per class, sorted by class name, inside a vertical
 * scroll area. A StateCell holds the current snapshot. A coroutine started once replaces it every
 * 100 ms, and the Refresh and GC buttons replace it on demand. Each update re-renders the rows
 * that read the cell.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.UiText
import fleet.compose.theme.launchOnce
import kotlinx.coroutines.delay
import noria.NoriaContext
import noria.StateCell
import noria.scope
import noria.state
import noria.ui.components.scroll
import noria.ui.core.ScrollDirection
import noria.ui.loop.LocalWindowManager
import org.jetbrains.skia.impl.Stats

internal val skikoStatsTab: @Composable NoriaContext.() -> Unit = {
  // Allocation counts per class, sorted by class name
  fun collectStat(): List<Pair<String, Int>> =
    Stats.allocated.toList().sortedBy { it.first }

  val windowManager = LocalWindowManager.current
  val content: StateCell<List<Pair<String, Int>>> = state { collectStat() }
  launchOnce {
    while (true) {
      // The loop has no exit of its own, so it keeps polling for as long as the coroutine started
      // by launchOnce stays alive.
      delay(100)
      content.update { collectStat() }
    }
  }
  Column(Modifier.padding(8.dp)) {
    Row {
      Button(text = "Refresh", focusable = false) { content.update { collectStat() } }
      Spacer(Modifier.width(4.dp))
      Button(text = "GC", focusable = false) {
        // The snapshot is taken only after the requested collection call returns.
        System.gc()
        content.update { collectStat() }
      }
    }
    Spacer(Modifier.width(8.dp))
    scroll(direction = ScrollDirection.VERTICAL) {
      Column(Modifier.fillMaxWidth(), clip = true) {
        for ((className, count) in read(content)) {
          // Keys each row by its class name, so rows keep their identity when the sorted list
          // gains or loses entries.
          scope(className) {
            Row(horizontalArrangement = Arrangement.SpaceBetween) {
              UiText("$className: ")
              Spacer(Modifier.width(8.dp))
              UiText("$count")
            }
          }
        }
      }
    }
  }
}
