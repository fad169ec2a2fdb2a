/*
 * Singleton no-argument function that returns ScrollState.empty() each time it is invoked.
 */
package fleet.frontend.settings.layout

import noria.ui.core.ScrollState

internal object ScrollStateDefault : () -> ScrollState {
  override fun invoke(): ScrollState {
    return ScrollState.empty()
  }
}
