package fleet.frontend.run.impl.terminal.view

import noria.Cell
import noria.NoriaContext
import noria.StateCell

private class ContextMenuHostModifier(
  private val menuHost: NoriaContext.(Cell<Boolean>) -> Unit,
  private val menuVisible: StateCell<Boolean>,
) : (NoriaContext) -> Unit {

  /**
   * Gives the host lambda the shared visibility cell as its argument.
   */
  override fun invoke(withModifier: NoriaContext) {
    withModifier.menuHost(menuVisible)
  }
}
