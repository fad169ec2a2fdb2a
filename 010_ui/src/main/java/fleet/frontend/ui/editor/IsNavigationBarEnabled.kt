/*
 * Reads the navigation-bar flag from the current status bar data; the context argument is not
 * used.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import noria.NoriaContext

internal class IsNavigationBarEnabled(private val statusBarData: State<EditorStatusBarData>) : (NoriaContext) -> Boolean {
	override fun invoke(memo: NoriaContext): Boolean {
		return statusBarData.value.isNavigationBarEnabled
	}
}
