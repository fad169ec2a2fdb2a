/*
 * Wraps a fixed FocusRequester as a no-argument function that returns that same requester, never
 * null.
 */
package fleet.frontend.ui.components

import androidx.compose.ui.focus.FocusRequester

private class RetainingFocusRequesterProvider(private val retainingFocusRequester: FocusRequester):
    () -> FocusRequester? {
  override fun invoke(): FocusRequester? = retainingFocusRequester
}
