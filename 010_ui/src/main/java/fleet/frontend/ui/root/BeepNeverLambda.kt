/*
 * Beep predicate that answers false for every window event, so nothing beeps.
 */
package fleet.frontend.ui.root

import noria.windowManagement.api.Event
import noria.windowManagement.extensions.WindowEvent

internal object BeepNeverLambda : Function1<Event<out WindowEvent>, Boolean> {
  override fun invoke(it: Event<out WindowEvent>): Boolean {
    return false
  }
}
