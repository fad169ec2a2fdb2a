/*
 * Supplies an empty ScrollState as the default scroll position for terminal views.
 */
package fleet.frontend.run.impl.terminal.view

import noria.ui.core.ScrollState

internal object TerminalScrollStateDefault : () -> (ScrollState) {
  override operator fun invoke(): ScrollState {
    return ScrollState.Companion.empty()
  }
}
