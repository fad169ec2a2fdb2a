package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import noria.NoriaContext
import noria.ui.components.editor.GutterHoverWidget

/**
 * Invoking passes the hover renderer, which must not be null, and the icon size unchanged to
 * HoveredWidgetIcon.
 */
internal class HoveredGutterIconContent(
  private val gutterHoverRenderer: GutterHoverWidget?,
  private val breakpointIconSize: DpSize,
) : @Composable (NoriaContext) -> Unit {

  @Composable
  override fun invoke(noriaContext: NoriaContext) {
     with(noriaContext) {
           HoveredWidgetIcon(
             gutterHoverRenderer!!,
             breakpointIconSize,
           )
         }
  }

}
