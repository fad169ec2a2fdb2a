package fleet.frontend.ui.editor

import androidx.compose.ui.unit.DpSize
import noria.NoriaContext
import noria.ui.components.editor.GutterHoverWidget

/**
 * Invoking passes the hover renderer, which may be null, and the icon size unchanged to
 * HoveredWidgetIcon.
 */
private class HoveredWidgetIconScope(
  private val gutterHoverRenderer: GutterHoverWidget?,
  private val breakpointIconSize: DpSize,
) : (NoriaContext) -> Unit {

  override fun invoke(noriaContext: NoriaContext) {
     with(noriaContext) {
           HoveredWidgetIcon(
             gutterHoverRenderer,
             breakpointIconSize,
           )
         }
  }

}
