/*
 * Noria callback that renders the progress widget in the given context.
 */
package fleet.frontend.ui.layout.window

import noria.NoriaContext

private object ToolbarLayoutProgress : (NoriaContext) -> Unit {
  override fun invoke(p1: NoriaContext) {
    p1.Progress()
  }
}
