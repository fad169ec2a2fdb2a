/*
 * Forwards an inlay to its looked-up renderer and does nothing when none exists.
 */
package fleet.frontend.ui.editor

import andel.lines.Inlay
import fleet.frontend.getRenderer
import noria.NoriaContext

private object InlayRenderer: (NoriaContext, Inlay) -> Unit {
  override fun invoke(cell: NoriaContext, inlay: Inlay) {
    getRenderer(inlay)?.invoke(cell, inlay)
  }
}
