package fleet.frontend.settings.layout

import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

/**
 * Replaces the input text with valueToReset; null becomes the text "null".
 */
private class ResetValueText(private val valueToReset: Any?) : (TextInputData) -> TextInputData {
  override fun invoke(textInputData: TextInputData) = createTextInputData(valueToReset.toString())
}

/** The field's text rebuilt from the value to reset to (the previous data is not read). */
internal fun resetValueUpdate(valueToReset: Any?): TextInputData = ResetValueText(valueToReset)(createTextInputData(""))
