/*
 * Reports the visibility flag of the window entity's right panel as a predicate over a read scope.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowEntity

import noria.ReadScope

internal class IsRightPanelVisible(private val windowEntity: WindowEntity) : (ReadScope) -> Boolean {
  override fun invoke(dbCell: ReadScope): Boolean {
    return windowEntity.rightPanel.visible
  }
}
