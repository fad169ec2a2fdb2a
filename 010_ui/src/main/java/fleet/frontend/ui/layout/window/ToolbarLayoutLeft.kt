/*
 * Fills the left toolbar row with its widgets in a fixed order; the row scope must also be a
 * NoriaContext, or the cast fails.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.RowScope
import noria.NoriaContext

internal object ToolbarLayoutLeft : (RowScope) -> Unit {
  override fun invoke(scope: RowScope) {
    val context = scope as NoriaContext
    context.MenuAndLogo()
    context.PanelButtons()
    context.Separator()
    context.Tool()
    context.Collaboration()
    context.StatsWidget()
  }
}
