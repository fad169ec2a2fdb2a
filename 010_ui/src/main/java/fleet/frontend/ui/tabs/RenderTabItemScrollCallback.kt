/*
 * Sets the shared Boolean state to true when invoked and never resets it.
 */
package fleet.frontend.ui.tabs

import androidx.compose.runtime.MutableState

private class RenderTabItemScrollCallback(private val scrolledDelegate: MutableState<Boolean>): () -> Unit {
  override fun invoke() { scrolledDelegate.value = true }
}
