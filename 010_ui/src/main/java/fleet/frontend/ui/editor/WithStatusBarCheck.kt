/*
 * Reports whether a status bar should be shown, which is true whenever status-bar data is
 * non-null.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State

private class WithStatusBarCheck(private val statusBar: State<EditorStatusBarData?>) : () -> Boolean {
  override fun invoke(): Boolean {
    val withStatusBar = statusBar.value != null
    return withStatusBar
  }
}
