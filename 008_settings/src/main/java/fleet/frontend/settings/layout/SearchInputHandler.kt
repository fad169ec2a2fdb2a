/*
 * Text-change handler that ignores the incoming text and clears the search input held in the state
 * cell.
 */
package fleet.frontend.settings.layout

import noria.StateCell
import noria.model.components.TextInputData
import noria.ui.events.HandlerScope

internal class SearchInputHandler(private val searchInputDataCell: StateCell<TextInputData>) : (HandlerScope, String) -> Unit {
  override fun invoke(textInputModel: HandlerScope, it: String): Unit {
    searchInputDataCell.update(ClearTextInputData)
  }
}
