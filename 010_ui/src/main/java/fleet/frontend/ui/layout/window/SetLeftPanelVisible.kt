/*
 * Applies a change to the left panel's visibility in a database change scope and moves the
 * window's focus place to match.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.WindowFocusPlace

internal class SetLeftPanelVisible(private val windowEntity: WindowEntity) : (ChangeScope, Boolean) -> Unit {
  override fun invoke(dbCell: ChangeScope, it: Boolean) {
    // A window entity that no longer exists is left untouched, so the call does nothing.
    if (windowEntity.exists()) {
      windowEntity.leftPanel.visible = it
      // Showing the panel always focuses it. Hiding it moves focus to the main panel only if the
      // left panel held focus, so focus on any other place stays put.
      if (windowEntity.leftPanel.visible)
        windowEntity.focusPlace = WindowFocusPlace.LeftPanel
      else
        if (windowEntity.focusPlace == WindowFocusPlace.LeftPanel)
          windowEntity.focusPlace = WindowFocusPlace.MainPanel
    }
  }
}
