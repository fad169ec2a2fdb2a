/*
 * Handler that performs closeDialogAction first, then runs the item with true.
 */
package fleet.frontend.run.impl

import fleet.frontend.ui.layout.closeDialogAction

import noria.model.performAction
import noria.ui.events.HandlerScope

internal class CloseDialogRunTrue(private val item: GotoRunItem) : (HandlerScope) -> Unit {
  override fun invoke(p1: HandlerScope) {
    performAction(p1.actionContext, closeDialogAction)
    // The cast throws ClassCastException unless the item is GotoRunItem.Good.
    with(item as GotoRunItem.Good) { p1.run(true) }
  }
}
