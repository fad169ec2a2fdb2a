package fleet.frontend.settings.layout

import noria.model.components.TextInputData
import noria.ui.components.createTextInputData

/**
 * Ignores the previous input data; a null current value shows as the text "null".
 */
private class TextInputFromCurrentValue(private val currentValue: Any?) : (TextInputData) -> TextInputData {
  override fun invoke(textInputData: TextInputData) = createTextInputData(currentValue.toString())
}

/** The field's text rebuilt from the stored value (the previous data is not read). */
internal fun resetTextInputUpdate(currentValue: Any?): TextInputData = TextInputFromCurrentValue(currentValue)(createTextInputData(""))
