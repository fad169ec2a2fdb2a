package fleet.frontend.actions

import fleet.compose.foundation.input.InputEvent
import noria.model.Action
import noria.model.ActionPresentation
import noria.model.Propagate
import noria.ui.events.HandlerScope

/** What the action manager runs for a trigger, in order: an enabled action, or a component's input handler. */
internal sealed class InvocationQueueItem {
  data class ActionWithPresentation(val action: Action, val presentation: ActionPresentation) : InvocationQueueItem()

  data class InputHandler(val value: (HandlerScope, InputEvent.KeymapChord) -> Propagate) : InvocationQueueItem()
}
