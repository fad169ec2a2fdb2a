// Stand-in for the host's input-handler modifier and the focus-data key it publishes handlers under.
package fleet.compose.foundation.input

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement
import fleet.compose.foundation.FocusWatcher
import fleet.compose.foundation.focusData
import noria.model.FocusDataKey
import noria.model.Propagate
import noria.ui.events.HandlerScope

/**
 * Publishes [handler] as an input handler: while the focus is in this element it gets the raw key input first (see
 * WindowKeyboard), and the chords through the action manager, which reads them under [inputHandlerKey].
 */
fun Modifier.inputHandler(handler: (InputEvent, HandlerScope) -> Propagate): Modifier =
  focusData { put(inputHandlerKey, { scope: HandlerScope, chord: InputEvent.KeymapChord -> handler(chord, scope) }) } then InputHandlerElement(handler)

/** The key input handlers are published under in the action context. */
val inputHandlerKey: FocusDataKey<(HandlerScope, InputEvent.KeymapChord) -> Propagate, (HandlerScope, InputEvent.KeymapChord) -> Propagate> =
  noria.model.LastAppearedDataKey("inputHandler")

/** Whether [node] takes keys itself: an input handler's element, a text field, an editor's input area ([takesKeys]). */
internal fun takesKeys(node: Any): Boolean = node is InputHandlerNode || isTextField(node) || node is TakesKeysNode

/** Marks an editor's area that takes what is typed through its own input method while it has the focus. */
fun Modifier.takesKeys(): Modifier = this then TakesKeysElement

private class TakesKeysNode : FocusWatcher() {
  override fun onAttach() {
    super.onAttach()
    fleet.compose.foundation.takeAwaitedFocus(this)
  }
}

private object TakesKeysElement : ModifierNodeElement<TakesKeysNode>() {
  override fun create() = TakesKeysNode()
  override fun update(node: TakesKeysNode) {}
  override fun hashCode(): Int = 4
  override fun equals(other: Any?): Boolean = other === this
}

/** An element's input handler, which the window's key path hands the raw input. */
internal class InputHandlerNode(var handler: (InputEvent, HandlerScope) -> Propagate) : FocusWatcher()

private data class InputHandlerElement(val handler: (InputEvent, HandlerScope) -> Propagate) : ModifierNodeElement<InputHandlerNode>() {
  override fun create() = InputHandlerNode(handler)
  override fun update(node: InputHandlerNode) {
    node.handler = handler
  }
}
