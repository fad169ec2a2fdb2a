/*
 * Draws a horizontal separator stretched to the full available width, as a function value that can
 * be passed like the other builders.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

import fleet.compose.theme.components.horizontalSeparator

import noria.NoriaContext

internal object HorizontalSeparatorBuilder : (NoriaContext) -> Unit by {
  it.horizontalSeparator(modifier = Modifier.fillMaxWidth())
}
