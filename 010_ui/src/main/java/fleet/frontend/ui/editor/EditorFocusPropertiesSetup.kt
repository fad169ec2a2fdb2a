package fleet.frontend.ui.editor

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class EditorFocusPropertiesSetup(private val editorFocusRequester: FocusRequester) : (FocusProperties) -> Unit {
	override fun invoke(focusProperties: FocusProperties) {
		// EnterFocusRequester decides where focus entering this node goes; Compose asks when the focus system moves focus
		// into the node, an automatic entry.
		focusProperties.enter = { EnterFocusRequester(editorFocusRequester)(it, true) }
	}
}
