/*
 * Perform handler that updates the text input model's state with NewlineEditUpdate, which adds a
 * newline at the carets.
 */
package fleet.frontend.ui.places.searchView

import noria.model.PerformScope
import noria.ui.components.TextInputModel

internal class NewlineAction(
  private val textInputModel: TextInputModel,
) : (PerformScope) -> Unit {
  override fun invoke(p1: PerformScope) {
    textInputModel.state.update(NewlineEditUpdate)
  }
}
