/*
 * Draws a setting's text field from its input model and an error state cell. renderInputBoundary
 * builds this content and applies it at once to the receiving context. The error cell is read
 * separately for the popup and for the style, so both follow the same current message.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.frontend.ui.components.validationErrorPopup
import fleet.frontend.util.ValidationError
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.TextInputModel
import noria.ui.components.defaultTextInputStyle
import noria.ui.components.errorTextInputStyle
import noria.ui.components.textInput

private class TextInputBoundaryContent(
  private val textInputModel: TextInputModel,
  private val errorState: StateCell<String?>,
) : (NoriaContext) -> Unit {
  override fun invoke(boundaryScope: NoriaContext) {
    // No message maps to a null error for the popup. The popup's box is padded 2dp at the top and
    // capped at 200dp wide.
    boundaryScope.textInput(
      model = textInputModel,
      modifier = Modifier.validationErrorPopup(
        boundaryScope.read(errorState)?.let(::ValidationError),
        Modifier.padding(top = 2.dp).widthIn(max = 200.dp),
      ),
      style = if (boundaryScope.read(errorState) == null) boundaryScope.defaultTextInputStyle() else boundaryScope.errorTextInputStyle(),
    )
  }
}

/** The text field of a setting: while [errorState] holds a message it shows in a popup and the field takes the error style. */
internal fun NoriaContext.renderInputBoundary(textInputModel: TextInputModel, errorState: StateCell<String?>) =
  TextInputBoundaryContent(textInputModel, errorState)(this)
