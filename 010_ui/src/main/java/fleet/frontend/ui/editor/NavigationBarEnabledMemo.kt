/*
 * Reads the navigation-bar flag from the editor status-bar state, yielding false while no
 * status-bar data exists.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State

import noria.NoriaContext

private class NavigationBarEnabledMemo(private val statusBar: State<EditorStatusBarData?>) : (NoriaContext) -> Boolean {
  override fun invoke(memo: NoriaContext): Boolean {
    return statusBar.value?.isNavigationBarEnabled ?: false
  }
}
