/*
 * Draws a 2 dp strip that shows an indeterminate progress bar once a search has run for 300 ms.
 * Before then, and when no search is running, an equally tall spacer fills the strip.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.IndeterminateProgress
import fleet.compose.theme.launchRestart

import kotlinx.coroutines.delay

import noria.NoriaContext
import noria.StateCell
import noria.state

internal class SearchingBoundary(
  private val searching: StateCell<Boolean>,
) : (NoriaContext) -> Unit {
  override fun invoke(boundary: NoriaContext) {
    if (boundary.read(searching)) {
      // The progress indicator appears only once the search has run for 300 ms
      val show = boundary.state(ReturnFalse)
      // After the delay, updating show to true moves the branch below from the spacer to the
      // progress indicator.
      boundary.launchRestart {
        delay(300)
        show.update(ReturnTrue)
      }
      if (boundary.read(show)) boundary.IndeterminateProgress(strokeWidth = 2.dp)
      else boundary.Spacer(modifier = Modifier.height(2.dp))
    }
    else {
      boundary.Spacer(modifier = Modifier.height(2.dp))
    }
  }
}
