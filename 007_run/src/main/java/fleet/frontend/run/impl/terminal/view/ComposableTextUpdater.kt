/*
 * Overwrites the shared composable-text state with each received string, ignoring whatever value
 * the cell held before.
 */
package fleet.frontend.run.impl.terminal.view

import noria.StateCell

internal class ComposableTextUpdater(private val composableTextCell: StateCell<String>) : (String) -> Unit {
  override fun invoke(text: String) {
    composableTextCell.update(ConstantText(text))
  }
}
