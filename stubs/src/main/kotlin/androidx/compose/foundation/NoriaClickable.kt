// Stand-in for the host UI framework's clickable form that names only its interaction source: Compose's clickable,
// with no indication.
package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

/** Calls [onClick] on a click; [interactionSource] reports the hover and press. */
fun Modifier.clickable(interactionSource: MutableInteractionSource, onClick: () -> Unit): Modifier =
  clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
