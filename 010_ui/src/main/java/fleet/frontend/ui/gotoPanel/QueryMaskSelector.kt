/*
 * Selector that reads the mask input out of a text search state.
 */
package fleet.frontend.ui.gotoPanel

import noria.model.components.TextInputData

private val QueryMaskSelector: (TextSearchState) -> TextInputData = { state ->
  state.mask
}
