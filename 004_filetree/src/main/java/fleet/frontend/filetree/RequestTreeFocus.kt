/*
 * Callback that moves keyboard focus to the file tree through its focus requester.
 */
package fleet.frontend.filetree

import androidx.compose.ui.focus.FocusRequester

internal class RequestTreeFocus(private val treeFocusRequester: FocusRequester) : () -> Unit {
    override fun invoke() {
        treeFocusRequester.requestFocus()
    }
}
