package fleet.frontend.ui.editor

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class EditorFocusPropertiesSetup(private val editorFocusRequester: FocusRequester) : (FocusProperties) -> Unit {
	override fun invoke(focusProperties: FocusProperties) {
		// EnterFocusRequester decides where focus entering this node goes.
		focusProperties.enter = EnterFocusRequester(editorFocusRequester)
	}
}
