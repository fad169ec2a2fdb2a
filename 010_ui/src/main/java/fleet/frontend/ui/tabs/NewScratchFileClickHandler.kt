/*
 * Stateless click handler that fires the NewScratchFile trigger through the handler scope's action
 * context and ignores the pointer change.
 */
package fleet.frontend.ui.tabs

import androidx.compose.ui.input.pointer.PointerInputChange

import noria.model.CommonTrigger
import noria.model.performAction
import noria.ui.events.HandlerScope

internal object NewScratchFileClickHandler : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(clickable: HandlerScope, change: PointerInputChange) {
    clickable.actionContext.performAction(CommonTrigger.NewScratchFile)
  }
}
