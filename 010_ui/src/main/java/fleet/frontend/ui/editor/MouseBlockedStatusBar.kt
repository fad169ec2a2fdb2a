/*
 * Row content that draws the status bar buttons inside a mouse blocker when enabled, and draws
 * nothing when disabled.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.State
import noria.NoriaContext
import noria.ui.components.mouseBlocker

internal class MouseBlockedStatusBar(
    private val isStatusBarEnabled: Boolean,
    private val statusBarData: State<EditorStatusBarData>
) : (androidx.compose.foundation.layout.RowScope) -> Unit {
	override fun invoke(scope: androidx.compose.foundation.layout.RowScope) {
		// The flag is fixed when the object is constructed, so toggling it requires a new
		// instance.
		if (isStatusBarEnabled) {
			// The status bar row scope is also its noria context
			(scope as NoriaContext).mouseBlocker {
				StatusBarButtons(statusBarData)
			}
		}
	}
}
