/*
 * Selector that reads the replacement input out of a text search state.
 */
package fleet.frontend.ui.gotoPanel

import noria.model.components.TextInputData

private val ReplacementSelector: (TextSearchState) -> TextInputData = { state ->
  state.replacement
}
