/*
 * Builds, for a given state cell, a suspend setter that writes a (Long, Boolean) pair into that
 * cell.
 */
package fleet.frontend.ui.root

import kotlinx.coroutines.CoroutineScope
import noria.StateCell
import noria.set

private val setExpectedToBeReused = { expectedToBeReused: StateCell<Pair<Long, Boolean>> ->
  val setter: suspend CoroutineScope.(Pair<Long, Boolean>) -> Unit = { it ->
    set(expectedToBeReused, it)
  }
  setter
}
