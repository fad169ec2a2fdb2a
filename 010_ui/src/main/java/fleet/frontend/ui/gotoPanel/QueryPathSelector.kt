/*
 * Selector that reads the path input out of a text search state.
 */
package fleet.frontend.ui.gotoPanel

import noria.model.components.TextInputData

private val QueryPathSelector: (TextSearchState) -> TextInputData = { state ->
  state.path
}
