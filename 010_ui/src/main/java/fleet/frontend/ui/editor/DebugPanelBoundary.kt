/*
 * Turns a receiver lambda into a function object that runs it on the given scope.
 */
package fleet.frontend.ui.editor

import noria.NoriaContext

private class DebugPanelBoundary(
  val runDebugPanelView: NoriaContext.() -> Unit,
) : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
    runDebugPanelView(scope)
  }
}
