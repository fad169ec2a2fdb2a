/*
 * Appends a newline to the search input cell's current value through AppendNewlineToInput.
 */
package fleet.frontend.ui.editor

import noria.StateCell
import noria.model.components.TextInputData

internal fun appendNewlineToSearchInput(searchTextInput: StateCell<TextInputData>) {
  searchTextInput.update(AppendNewlineToInput)
}
