/*
 * Exposes a MutableState<Boolean> as a callback that stores each value passed to it.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.MutableState

internal class CanBeExpandedSetter(
  private val canBeExpanded: MutableState<Boolean>,
) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    canBeExpanded.value = value
  }
}
