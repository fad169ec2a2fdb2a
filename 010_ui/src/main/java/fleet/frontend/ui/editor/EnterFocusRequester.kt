/*
 * Chooses where focus goes when it enters a node: automatic entries go to the editor's requester,
 * and any other entry falls back to FocusRequester.Default, whatever the direction.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester

internal class EnterFocusRequester(private val editorFocusRequester: FocusRequester) : (FocusDirection, Boolean) -> FocusRequester {
	override fun invoke(focusDirection: FocusDirection, isAutomatic: Boolean): FocusRequester {
		return if (isAutomatic) editorFocusRequester
		else FocusRequester.Default
	}
}
