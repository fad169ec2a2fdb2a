/*
 * Composable adapter that draws the status bar buttons for the given status bar data in the
 * supplied context, such as a mouse blocker's.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class StatusBarButtonsBlock(private val statusBarData: State<EditorStatusBarData>) : @Composable (noria.NoriaContext) -> Unit {
	@Composable
	override fun invoke(mouseBlocker: noria.NoriaContext) {
		mouseBlocker.StatusBarButtons(statusBarData)
	}
}
