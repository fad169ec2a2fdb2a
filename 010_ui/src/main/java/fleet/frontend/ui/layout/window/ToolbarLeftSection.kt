/*
 * Wraps a RowScope extension lambda as a plain function that calls it with the given scope.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.RowScope

private class ToolbarLeftSection(val leftButtonsSection: RowScope.() -> Unit) : (RowScope) -> Unit {
  override fun invoke(p1: RowScope) {
    leftButtonsSection(p1)
  }

}
