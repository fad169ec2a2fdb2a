/*
 * Declares a run entry point, called inside a handler scope with a debug flag.
 */
package fleet.frontend.run.impl

import noria.ui.events.HandlerScope

internal interface Runnable {
  fun HandlerScope.run(debug : Boolean)
}
