package fleet.frontend.ui.gotoPanel

import noria.model.components.TextInputData

/**
 * Returns a copy of the search state with the given data as its replacement input.
 */
private val ReplacementReducer: (TextSearchState, TextInputData) -> TextSearchState = { state, data ->
  state.copy(replacement = data)
}
