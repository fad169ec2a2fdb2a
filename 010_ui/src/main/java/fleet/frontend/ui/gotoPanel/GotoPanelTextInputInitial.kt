/*
 * Creates new single-line text input data each time it is called.
 */
package fleet.frontend.ui.gotoPanel

import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

private val textInputInitial: () -> TextInputData = { createTextInputData(multiline = false) }
