// Stand-in for the host's input-handler modifier and the focus-data key it publishes handlers under.
package fleet.compose.foundation.input

import androidx.compose.ui.Modifier
import noria.model.FocusDataKey
import noria.model.Propagate
import noria.ui.events.HandlerScope

fun Modifier.inputHandler(handler: (InputEvent, HandlerScope) -> Propagate): Modifier = this

/** The key input handlers are published under in the action context. */
val inputHandlerKey: FocusDataKey<(HandlerScope, InputEvent.KeymapChord) -> Propagate, (HandlerScope, InputEvent.KeymapChord) -> Propagate> =
  noria.model.LastAppearedDataKey("inputHandler")
