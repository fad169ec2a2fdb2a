/*
 * Supplies a fresh empty ScrollState each time it is invoked.
 */
package fleet.frontend.ui.notifications

import noria.ui.core.ScrollState

internal object EmptyScrollState : () -> ScrollState {
  override fun invoke(): ScrollState {
    return ScrollState.empty()
  }
}
