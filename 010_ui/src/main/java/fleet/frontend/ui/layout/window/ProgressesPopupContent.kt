/*
 * Content lambda that renders by calling progressesPopup on the context.
 */
package fleet.frontend.ui.layout.window

import noria.NoriaContext

internal object ProgressesPopupContent : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
            scope.progressesPopup()
  }
}
