/*
 * Wraps a composable menu host as a context function, passing it the shared visibility cell so the
 * host can show or hide the menu.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.runtime.Composable
import noria.Cell
import noria.NoriaContext
import noria.StateCell

internal class ContextMenuHostModifier(
  private val menuHost: @Composable NoriaContext.(Cell<Boolean>) -> Unit,
  private val menuVisible: StateCell<Boolean>,
) : @Composable (NoriaContext) -> Unit {

  @Composable override fun invoke(withModifier: NoriaContext) {
    withModifier.menuHost(menuVisible)
  }
}
