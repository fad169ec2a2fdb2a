/*
 * Creates fresh text input state for the new-tab popup on each call.
 */
package fleet.frontend.ui.tabs

import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

internal val NewTabPopupInputState: () -> TextInputData = {
  createTextInputData()
}
