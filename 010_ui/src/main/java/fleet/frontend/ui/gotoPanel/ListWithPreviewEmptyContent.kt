/*
 * A content slot that renders nothing for any context.
 */
package fleet.frontend.ui.gotoPanel

import noria.NoriaContext

internal object ListWithPreviewEmptyContent : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {}
}
