/*
 * Builds the window theme: on Windows at density 1.0, the Inter font size is patched first, and
 * the editor fonts are then patched in every case.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.theme.density
import fleet.compose.theme.theme
import fleet.util.os.Os
import noria.NoriaContext
import noria.model.Theme

internal fun NoriaContext.PatchedTheme(): Theme {

  val originalTheme = theme

  return (
    if (Os.isWindows() && density.density == 1.0f) {
      originalTheme.patchWithLowDPIOptimizedInterFontSize()
    }
    else {
      originalTheme
    }
  ).patchEditorFonts()
}
