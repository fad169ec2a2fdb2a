/*
 * Runs the search panel view inside a boundary block opened on the given scope, passing that
 * block's context.
 */
package fleet.frontend.ui.editor

import noria.NoriaContext
import noria.ui.core.boundary

private class SearchPanelBoundary(
  val searchPanelView: NoriaContext.() -> Unit,
) : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
    scope.boundary {
      searchPanelView(this)
    }
  }
}
