/*
 * On each new value of the seconds cell, moves the postlines barrier to the current time, unless
 * the user acted less than two seconds ago.
 */
package fleet.frontend.ui.editor

import fleet.compose.theme.launchRestart
import noria.Cell
import noria.NoriaContext
import noria.StateCell

internal class EditorDataContent(
  private val secondsCellForPostlinesRendering: Cell<Long>,
  private val userActionTimestampCell: Cell<Long>,
  private val postlinesBarrierState: StateCell<Long>,
) : (NoriaContext) -> Unit {
  override operator fun invoke(cx: NoriaContext) {
    val seconds = cx.read(secondsCellForPostlinesRendering)
    val userActionTimestamp = cx.read(userActionTimestampCell)
    cx.launchRestart(seconds) {
      // second has changed, let's update
      val currentTimeMillis = System.currentTimeMillis()
      // For example, with a user action at 10000 ms, a tick at 11500 leaves the barrier and a tick
      // at 12000 sets it.
      if (currentTimeMillis - userActionTimestamp >= 2000L)
        postlinesBarrierState.update {
          currentTimeMillis
        }
    }
  }
}
