package fleet.frontend.ui.components

import noria.ui.events.HandlerScope

/**
 * Stateless singleton. The HandlerScope argument is never read.
 */
internal object IconToggleButtonNoOpHandler : Function1<HandlerScope, Unit> {
  override operator fun invoke(scope: HandlerScope) {
    // Default click handler: does nothing
  }
}
