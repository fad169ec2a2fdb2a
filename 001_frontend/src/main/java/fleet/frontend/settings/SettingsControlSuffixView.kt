/*
 * Wraps a composable that draws a settings control's suffix from a NoriaContext.
 */
package fleet.frontend.settings

import androidx.compose.runtime.Composable
import noria.NoriaContext

class SettingsControlSuffixView(val render: @Composable (NoriaContext) -> Unit)
