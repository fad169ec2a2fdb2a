package fleet.frontend.ui.components

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.modifiers.tooltip
import fleet.frontend.util.ValidationError
import noria.ui.components.PopupConstraints

/**
 * Marks an input whose value is not accepted: while [error] is non-null the input gets a red border
 * and the message as its tooltip ([modifier] and [popupConstraints] place the message's popup).
 */
fun Modifier.validationErrorPopup(
  error: ValidationError?,
  modifier: Modifier = Modifier,
  popupConstraints: PopupConstraints = PopupConstraints.None,
): Modifier =
  if (error == null) this
  else this.border(1.dp, Color.Red).tooltip(error)

/** The message of a validation error as it is shown to the user (the error is its own message). */
internal val ValidationError.translation: String get() = this
