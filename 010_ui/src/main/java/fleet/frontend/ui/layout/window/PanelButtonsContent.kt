/*
 * Content lambda that renders by calling panelAndToolButtons on the context.
 */
package fleet.frontend.ui.layout.window

import noria.NoriaContext

internal object PanelButtonsContent : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
            scope.panelAndToolButtons()
  }
}
