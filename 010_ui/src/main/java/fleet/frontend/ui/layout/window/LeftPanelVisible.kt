/*
 * Predicate over a ReadScope that reports whether the given window entity's left panel is visible.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowEntity
import noria.ReadScope

private class LeftPanelVisible(private val windowEntity: WindowEntity): (ReadScope) -> Boolean {
  override fun invoke(dbCell: ReadScope): Boolean = windowEntity.leftPanel.visible
}
