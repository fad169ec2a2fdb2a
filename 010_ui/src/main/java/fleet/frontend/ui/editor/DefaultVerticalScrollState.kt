/*
 * Supplies ScrollState.empty() as the default vertical scroll state, evaluated per call.
 */
package fleet.frontend.ui.editor

import noria.ui.core.ScrollState

internal object DefaultVerticalScrollState : () -> ScrollState {
  override fun invoke() = ScrollState.empty()
}
