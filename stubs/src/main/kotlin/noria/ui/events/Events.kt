// Stand-in for the host's UI input model: chords of keystrokes and clicks, handler scopes, keyboard modifiers.
package noria.ui.events

import fleet.compose.foundation.input.InputEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.Serializable
import noria.model.ActionContext
import noria.windowManagement.api.Key
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.api.ModifiersState
import noria.windowManagement.api.MouseButton

/** One input of a chord. */
@Serializable
sealed class Input {
  abstract val modifiers: ModifiersState

  /** How the input reads in menus and hints: its modifiers then its key or button, joined by '+'. */
  val presentableName: String
    get() = (modifiers.modifierKeys.map { it.value } + when (this) {
      is Keystroke -> key?.identifier ?: ""
      is MouseClick -> mouseButton.getShortName()
    }).joinToString("+")

  @Serializable
  data class Keystroke(val key: Key?, override val modifiers: ModifiersState = ModifiersState.NONE) : Input()
  @Serializable
  data class MouseClick(val mouseButton: MouseButton, override val modifiers: ModifiersState = ModifiersState.NONE, val clickCount: Int = 1) : Input()
}

/** A sequence of inputs that triggers something (keymaps store them, in their keymap representation). */
@Serializable(with = ChordAsKeymapText::class)
data class Chord(val inputs: List<Input>) {
  /** The chord as its keys read, the form shortcut hints show. */
  fun presentableText(): String = toString()

  override fun toString(): String = inputs.joinToString(", ") { input ->
    val mods = input.modifiers.modifierKeys.joinToString("") { it.value + "+" }
    when (input) {
      is Input.Keystroke -> mods + (input.key?.identifier ?: "")
      is Input.MouseClick -> mods + input.mouseButton.getShortName()
    }
  }

  companion object {
    /** Parses "ctrl+shift+up, escape"; a failure names the part that is no key. */
    fun fromKeymapRepresentation(text: String): Result<Chord> {
      val inputs = text.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { part ->
        val tokens = part.split('+').map { it.trim().lowercase() }
        val mods = tokens.dropLast(1).mapNotNull { t -> ModifierKey.entries.firstOrNull { it.value == t } }.toSet()
        val keyName = tokens.last()
        val key = Key.entries.firstOrNull { it.identifier == keyName }
                  ?: return Result.failure(IllegalArgumentException("not a key: '$keyName' in '$text'"))
        Input.Keystroke(key, ModifiersState(mods))
      }
      return if (inputs.isEmpty()) Result.failure(IllegalArgumentException("no keys in '$text'")) else Result.success(Chord(inputs))
    }
  }
}

fun MouseButton.getShortName(): String = when (this) {
  MouseButton.Left -> "mouseLeft"
  MouseButton.Right -> "mouseRight"
  MouseButton.Middle -> "mouseMiddle"
  MouseButton.Back -> "mouseBack"
  MouseButton.Forward -> "mouseForward"
}

@JvmName("getShortNameOf")
fun getShortName(button: MouseButton): String = button.getShortName()

/** What an input handler runs in: the action context at the focused element; cells can be read in it as in any closure. */
interface HandlerScope : noria.ClosureContext {
  val actionContext: ActionContext
  val coroutineScope: CoroutineScope get() = defaultHandlerCoroutineScope
  /** Where the pointer was when the handled event came, local to the element (zero when not known). */
  val position: androidx.compose.ui.geometry.Offset get() = androidx.compose.ui.geometry.Offset.Zero

  companion object : HandlerScope {
    override val actionContext: ActionContext get() = ActionContext()
  }
}

private val defaultHandlerCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

class HandlerScopeImpl(override val actionContext: ActionContext) : HandlerScope

/** A handler scope whose action context is the one [collector] collects. */
/** A handler scope over [actionContext]. */
fun HandlerScope(actionContext: noria.model.ActionContext): HandlerScope = HandlerScopeImpl(actionContext)

fun HandlerScope(collector: fleet.compose.theme.ActionContextCollector, initiator: noria.ui.core.Initiator): HandlerScope =
  HandlerScopeImpl(collector.collectActionContext())

/** The modifier keys held now. */
object KeyboardModifiers {
  @Volatile
  var state: ModifiersState = ModifiersState.NONE
}

/** A chord that key input completed, with the [triggers] the keymap binds to it. */
data class KeymapChordEvent(val chord: Chord, val triggers: List<noria.model.Trigger>)

/** Turns raw input events into chords; [chordTriggers] gives the triggers the keymap binds to a chord. */
class InputStateMachine(private val chordTriggers: (Chord) -> List<noria.model.Trigger> = { emptyList() }) {
  private val pending = ArrayList<Input>()

  /**
   * Feeds a key event: a pressed key completes a one-keystroke chord, which [onChord] handles with the triggers bound
   * to it; other events are left to the caller.
   */
  fun consumeKeyboardInput(
    event: noria.windowManagement.api.Event<noria.windowManagement.extensions.WindowEvent.KeyboardInput>,
    onChord: (KeymapChordEvent) -> noria.model.Propagate,
  ): noria.model.Propagate {
    if (event.data.state != noria.windowManagement.api.ElementState.Pressed) return noria.model.Propagate.CONTINUE
    val chord = Chord(listOf(Input.Keystroke(event.data.key, KeyboardModifiers.state)))
    return onChord(KeymapChordEvent(chord, chordTriggers(chord)))
  }

  /** Feeds a typed character: no chord is made of it, so [onCharacter] decides. */
  fun consumeReceivedCharacter(inputEvent: String, onCharacter: () -> noria.model.Propagate): noria.model.Propagate = onCharacter()

  fun accept(event: InputEvent): Chord? = when (event) {
    is InputEvent.KeymapChord -> event.chord
    else -> null
  }

  fun reset() = pending.clear()
}

/** A chord written as keymaps write it ("control+shift+n"). */
object ChordAsKeymapText : kotlinx.serialization.KSerializer<Chord> {
  override val descriptor = kotlinx.serialization.descriptors.PrimitiveSerialDescriptor("noria.ui.events.Chord", kotlinx.serialization.descriptors.PrimitiveKind.STRING)
  override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: Chord) = encoder.encodeString(value.toString())
  override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Chord = Chord.fromKeymapRepresentation(decoder.decodeString()).getOrThrow()
}
