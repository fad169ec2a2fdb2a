package fleet.frontend.ui.editor

import androidx.compose.runtime.State

internal class StatusBarButtonsBlock(private val statusBarData: State<EditorStatusBarData>) : (noria.NoriaContext) -> Unit {
	/**
	 * Content lambda that draws the status bar buttons into the given context.
	 */
	override fun invoke(mouseBlocker: noria.NoriaContext) {
		mouseBlocker.StatusBarButtons(statusBarData)
	}
}
