// Stand-in for the host's keyboard path of a window: a key event of the desktop window becomes the program's, where
// the focus is. In turn: a WindowEvent.KeyboardInput to the window's handlers; the raw input to the input handlers
// around the focused element; the chord's triggers (the keymap that the window's root gives) performed by the window's
// action manager in the action context of the focused element, with the chord as the invocation event; a typed
// character performed as the Typing trigger there. A key press none takes is beeped at as the root says.
package fleet.compose.foundation.input

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.requestFocus
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.KeyInputModifierNode
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.utf16CodePoint
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.traverseAncestors
import androidx.compose.ui.node.traverseDescendants
import fleet.compose.foundation.collectFocusData
import fleet.compose.foundation.focusData
import fleet.compose.foundation.isFocusDataNode
import fleet.compose.foundation.FocusKeys
import fleet.compose.foundation.FocusWatcher
import noria.model.ActionContext
import noria.model.ActionManager
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.Trigger
import noria.ui.core.Initiator
import noria.ui.events.Chord
import noria.ui.events.HandlerScope
import noria.ui.events.Input
import noria.ui.events.KeyboardModifiers
import noria.windowManagement.api.ElementState
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.Key
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.api.ModifiersState
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.WindowEvent
import java.awt.event.KeyEvent.*
import java.util.concurrent.ConcurrentHashMap

/** What the program gives a window's key path (its root makes it): the window's action manager, the keymap's chords, when to beep. */
class WindowKeymap(
  val actionManager: ActionManager,
  val chordTriggers: () -> Map<Chord, Set<Trigger>>,
  val beepOnUnhandled: (Event<WindowEvent.KeyboardInput>) -> Boolean,
)

private val keymaps = ConcurrentHashMap<Long, WindowKeymap>()

/** The key path of this window (none until its root gives one: then its keys reach nothing but its event handlers). */
var Window.keymap: WindowKeymap?
  get() = keymaps[windowId]
  set(value) {
    if (value == null) keymaps.remove(windowId) else keymaps[windowId] = value
  }

private val keyPaths = ConcurrentHashMap<Long, WindowKeyboardNode>()

/**
 * The action context of this window's focused element, as its key path performs a chord in it (the focus data around the
 * element; empty while the window draws no content): what the window's menus act on.
 */
fun Window.focusedActionContext(): ActionContext = keyPaths[windowId]?.focusedContext() ?: ActionContext()

/** The element at the root of this window's content (its key path's), while the window draws it. */
fun Window.contentNode(): DelegatableNode? = keyPaths[windowId]

/** The chord of the keymap a key makes, as keymaps write it ("control+shift+n"). */
fun chordOf(key: Key, modifiers: ModifiersState): Chord = Chord(listOf(Input.Keystroke(key, modifiers)))

/** Marks a text field that edits its text itself: while it has the focus, the keys it edits with go to it first. */
fun Modifier.editsTextItself(): Modifier = this then TextFieldElement

/**
 * The window's content, taking its keyboard: the key path of [window] over what [content] draws. The window itself
 * holds the focus while no element in it does (a focused element that goes gives it back), so keys always arrive.
 */
@Composable
fun WindowKeyboard(window: Window, content: @Composable () -> Unit) {
  val rootFocus = remember { FocusRequester() }
  val popups = remember { KeyPopups() }
  val last = remember { arrayOfNulls<FocusState>(1) }
  Box(Modifier.fillMaxSize().then(WindowKeyboardElement(window, popups)).focusRequester(rootFocus).onFocusChanged { state: FocusState ->
    last[0] = state
    // The focus lost, or left with the window itself (a popup's element that had it went), goes back to the place that holds
    // the window's focus (a view shown focused meanwhile keeps it, the window holding it until the view's element that takes
    // keys shows), else to the element that took it last and still shows and takes it (not a header's button that gives it away);
    // not once an element took it meanwhile (the field of a panel that an action chosen in the one that went opened).
    if (!state.hasFocus || state.isFocused) java.awt.EventQueue.invokeLater {
      if (last[0]?.let { it.hasFocus && !it.isFocused } == true) return@invokeLater
      runCatching {
        val placed = keyPaths[window.windowId]?.let { fleet.compose.foundation.focusIntoFocusedPlace(it) }
        if (placed == false) rootFocus.requestFocus()
        else if (placed == null) FocusWatcher.focusedLately.reversed().firstOrNull { it.get()?.run { node.isAttached && requestFocus() } == true } ?: rootFocus.requestFocus()
      }
    }
  }.focusTarget()) {
    CompositionLocalProvider(LocalKeyPopups provides popups) { content() }
  }
  LaunchedEffect(rootFocus) { rootFocus.requestFocus() }
}

/** The popups shown in a window that take its keys while the focus stays where it is (a focusable popup's), the latest last. */
class KeyPopups {
  internal val shown = java.util.concurrent.CopyOnWriteArrayList<DelegatableNode>()
}

/** The key-taking popups of the window whose content draws here; none outside a window's key path. */
val LocalKeyPopups = staticCompositionLocalOf<KeyPopups?> { null }

/**
 * Marks the root of a popup's content that takes the window's keys while it shows: the focus data inside it, on a focus
 * layer above the focused element's, comes first for the keys pressed in the window.
 */
fun Modifier.takesWindowKeys(popups: KeyPopups?): Modifier = if (popups == null) this else this then KeyPopupElement(popups)

private class KeyPopupNode(var popups: KeyPopups) : Modifier.Node() {
  override fun onAttach() {
    popups.shown += this
  }

  override fun onDetach() {
    popups.shown -= this
  }
}

private data class KeyPopupElement(val popups: KeyPopups) : ModifierNodeElement<KeyPopupNode>() {
  override fun create() = KeyPopupNode(popups)
  override fun update(node: KeyPopupNode) {
    node.popups.shown -= node
    node.popups = popups
    if (node.isAttached) popups.shown += node
  }
}

private class TextFieldNode : FocusWatcher() {
  override fun onAttach() {
    super.onAttach()
    fleet.compose.foundation.takeAwaitedFocus(this)
  }
}

/** Whether [node] marks a text field ([editsTextItself]). */
internal fun isTextField(node: Any): Boolean = node is TextFieldNode

private object TextFieldElement : ModifierNodeElement<TextFieldNode>() {
  override fun create() = TextFieldNode()
  override fun update(node: TextFieldNode) {}
  override fun hashCode(): Int = 1
  override fun equals(other: Any?): Boolean = other === this
}

private data class WindowKeyboardElement(val window: Window, val popups: KeyPopups) : ModifierNodeElement<WindowKeyboardNode>() {
  override fun create() = WindowKeyboardNode(window, popups)
  override fun update(node: WindowKeyboardNode) {
    node.window = window
    node.popups = popups
    keyPaths[window.windowId] = node
  }
}

/** The window's key path, at the root of its content: it sees each key event before the focused element does. */
private class WindowKeyboardNode(var window: Window, var popups: KeyPopups) : Modifier.Node(), KeyInputModifierNode {
  /** An event left to the focused text field first; what it does not take comes back to [onKeyEvent]. */
  private var deferred: Any? = null
  /** Whether the last key press was taken: the character it types then is not typed again. */
  private var pressTaken = false

  override fun onAttach() {
    keyPaths[window.windowId] = this
  }

  override fun onDetach() {
    keyPaths.remove(window.windowId, this)
  }

  fun focusedContext(): ActionContext = focusedElements().dataNode?.let { collectFocusData(it, includingSelf = true) } ?: ActionContext()

  override fun onPreKeyEvent(event: KeyEvent): Boolean {
    val focused = focusedElements()
    if (focused.textField && editsText(event)) {
      // The character of a key whose press was taken (Ctrl+` opening the terminal, say) is typed nowhere, in a text field neither.
      if (event.type != KeyEventType.KeyDown && event.type != KeyEventType.KeyUp && pressTaken) return true
      deferred = event.nativeKeyEvent
      if (event.type == KeyEventType.KeyDown) pressTaken = false
      // The field shows what a chord of its own did (Ctrl+A's selection) at its next composition, and reads the keys against
      // what it shows: those typed at once wait for it, as they wait for a view a chord opens.
      if (event.type == KeyEventType.KeyDown && event.isCtrlPressed) holdTypedAhead(emptyList())
      return false
    }
    return handle(event, focused)
  }

  override fun onKeyEvent(event: KeyEvent): Boolean {
    if (deferred !== event.nativeKeyEvent) return false
    deferred = null
    return handle(event, focusedElements())
  }

  /** The elements around the focus, innermost last: the focus data holders and input handlers, and whether a text field has it. */
  private class Focused(val dataNode: DelegatableNode?, val handlers: List<InputHandlerNode>, val textField: Boolean)

  private fun focusedElements(): Focused {
    var deepest: DelegatableNode? = null
    var outermost: DelegatableNode? = null
    val handlers = ArrayList<InputHandlerNode>()
    var textField = false
    traverseDescendants(FocusKeys) { node ->
      val d = node as DelegatableNode
      if (isFocusDataNode(d) && outermost == null) outermost = d
      if ((d as FocusWatcher).focused) {
        when (d) {
          is InputHandlerNode -> handlers += d
          is TextFieldNode -> textField = true
          else -> deepest = d
        }
      }
      TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
    }
    // A focused element that went may leave the focus with an element around it: the element inside that had it last gets it back.
    if (deepest != null && history.lastOrNull()?.node?.isAttached == false) {
      history.lastOrNull { it !== deepest && it.node.isAttached && isInside(it, deepest!!) }?.let { (it as FocusWatcher).requestFocus(); deepest = it }
    }
    // Where the focus was last, while it is shown, else the element around all, gets the keys when no element has the focus
    // (a focused element that went gives it back).
    deepest?.let { history.remove(it); history.addLast(it); if (history.size > 16) history.removeFirst() }
    val restored = if (deepest != null) null else history.lastOrNull { it.node.isAttached }?.also { (it as FocusWatcher).requestFocus() }
    return Focused(deepest ?: restored ?: outermost?.let(::innermostAroundAll), handlers.asReversed(), textField)
  }

  /** Whether [inner] lies inside [outer]. */
  private fun isInside(inner: DelegatableNode, outer: DelegatableNode): Boolean {
    var inside = false
    inner.traverseAncestors(FocusKeys) { inside = it === outer; !inside }
    return inside
  }

  /**
   * The innermost focus data holder, from [node] in, around all the others inside [node]: what the whole window shows; where
   * it shows several (its panels), the one at the place that holds its focus (the focused panel, as its layout says).
   */
  private fun innermostAroundAll(node: DelegatableNode): DelegatableNode {
    val inner = ArrayList<DelegatableNode>()
    node.traverseDescendants(FocusKeys) {
      if (isFocusDataNode(it as DelegatableNode)) {
        inner += it
        TraversableNode.Companion.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
      }
      else TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
    }
    return (inner.singleOrNull() ?: fleet.compose.foundation.inFocusedPlace(node, inner))?.let(::innermostAroundAll) ?: node
  }

  /** The elements around the focus lately, the latest last. */
  private val history = ArrayDeque<DelegatableNode>()

  private fun handle(event: KeyEvent, focused: Focused): Boolean {
    val keymap = window.keymap ?: return false
    val modifiers = ModifiersState(buildSet {
      if (event.isShiftPressed) add(ModifierKey.SHIFT)
      if (event.isCtrlPressed) add(ModifierKey.CONTROL)
      if (event.isAltPressed) add(ModifierKey.ALT)
      if (event.isMetaPressed) add(ModifierKey.META)
    })
    KeyboardModifiers.state = modifiers
    // The window's manager and the window too, as the host's key path gives them (the clipboard actions reach the desktop's
    // clipboard through the one, the window's actions, full screen say, act on the other).
    val around = (focused.dataNode?.let { collectFocusData(it, includingSelf = true) } ?: ActionContext())
      .put(CommonDataKeys.windowManagerActionDataKey, window.windowManager).put(noria.ui.core.windowActionDataKey, window)
    // The latest popup that takes the keys puts its focus data (the innermost element around all in it) on a layer above.
    val context = popups.shown.lastOrNull { it.node.isAttached }?.let { popup ->
      val inPopup = collectFocusData(innermostAroundAll(popup), includingSelf = true, focusLayerIndex = 1)
      ActionContext(around.map.toMutableMap().apply {
        inPopup.map.forEach { (key, data) -> put(key, get(key)?.let { fleet.util.bifurcan.List.from(it + data) } ?: data) }
      })
    } ?: around
    val scope = HandlerScope(context)
    fun raw(input: InputEvent) = focused.handlers.any { it.handler(input, scope) == Propagate.STOP }
    val codePoint = event.utf16CodePoint.takeIf { it != 0 && it != CHAR_UNDEFINED.code }
    return when (event.type) {
      KeyEventType.KeyDown, KeyEventType.KeyUp -> {
        val pressed = event.type == KeyEventType.KeyDown
        val key = keyOf(event.key.nativeKeyCode)
        val windowEvent = Event(WindowEvent.KeyboardInput(key, if (pressed) ElementState.Pressed else ElementState.Released, codePoint, modifiers), window.windowId)
        var work: Deferred<Unit>? = null
        // What the actions performed on the way launched (a terminal runs the chords through its own keymap, a list's Enter its item's action).
        val performed = ArrayList<Deferred<Unit>>()
        noria.model.performedWork.set(performed)
        var taken = try { window.dispatch(windowEvent) == EventHandlerResult.Handled || raw(InputEvent.RawKeyboardInput(windowEvent)) }
                    finally { noria.model.performedWork.set(null) }
        if (pressed && !taken && key != null) {
          val chord = chordOf(key, modifiers)
          val triggers = keymap.chordTriggers()[chord].orEmpty()
          val chordContext = context.put(CommonDataKeys.invocationEvent, InputEvent.KeymapChord(chord)).put(CommonDataKeys.initiator, Initiator.KeyboardEvent)
          noria.model.performedWork.set(performed)
          val result = try { if (triggers.isEmpty()) null else keymap.actionManager.performActionImpl(chordContext, triggers) }
                       finally { noria.model.performedWork.set(null) }
          taken = result?.first == Propagate.STOP
          work = result?.second
          // A key that types a character is left to the character; any other that nothing took may beep.
          if (!taken && !types(codePoint, modifiers) && keymap.beepOnUnhandled(windowEvent)) window.windowManager.beep()
        }
        if (pressed) pressTaken = taken
        if (taken && (work != null || performed.isNotEmpty())) holdTypedAhead(listOfNotNull(work) + performed)
        taken
      }
      else -> {
        // The character a key typed: typed where the focus is, unless the key's press was taken.
        if (pressTaken || codePoint == null || !types(codePoint, modifiers)) return pressTaken
        val text = String(Character.toChars(codePoint))
        raw(InputEvent.RawCharacterTyped(text)) ||
        keymap.actionManager.performActionImpl(context.put(CommonDataKeys.typedText, text).put(CommonDataKeys.initiator, Initiator.KeyboardEvent),
                                               setOf(CommonTrigger.Typing)).first == Propagate.STOP
      }
    }
  }

  /**
   * Holds the key events that follow a chord an action took (through the window's keymap or an element's own, a terminal's)
   * until the view it opens is there, as the host's window queues
   * the keys typed after a focus request until the focus has moved (letters typed at once after Ctrl+P go to the Go to
   * panel's field then, not to the field focused before): until an element takes the focus and has it still a frame later (the
   * field drawn as focused, its text selected), or, once the actions' [work]
   * (what they launched, an action a list's Enter performed too) has ended, a frame is drawn and the focus requests made in it have run (an action that opens nothing:
   * two frames' starts); at most 1.5 s. Then they go, in order, where the focus is.
   */
  private fun holdTypedAhead(work: List<Deferred<Unit>>) {
    if (TypeAhead.holding) return
    TypeAhead.holding = true
    val focusedBefore = FocusWatcher.focusedLately.peekLast()?.get()
    coroutineScope.launch {
      val until = System.currentTimeMillis() + 1500
      try {
        // Frames begun after the work was done: a frame resumes this at its start, before its composition and the focus
        // requests made there, so the second one's start is the first after a composition that knew of the work's end.
        var framesDone = 0
        // The element the focus moved to counts once it still has it at the next frame's start: one of a view that the
        // change left behind (the tab that a new one replaced, drawn until the composition catches up) loses it there,
        // and then the focus is awaited in the view that shows (a prompt that its worker makes later).
        var moved: FocusWatcher? = null
        while (System.currentTimeMillis() < until) {
          val done = work.all { it.isCompleted }
          withTimeoutOrNull(until - System.currentTimeMillis()) { withFrameNanos {} } ?: break
          yield()
          val now = FocusWatcher.focusedLately.peekLast()?.get()
          if (now !== focusedBefore && now != null && now.node.isAttached && now.focused) { if (now === moved) break; moved = now }
          else if (moved == null && done && ++framesDone == 2) break
        }
      } finally {
        // From the window's event queue, not from within the frame's coroutines that the keys handed on run again.
        java.awt.EventQueue.invokeLater(TypeAhead::release)
      }
    }
  }

  /** Whether a key with [codePoint] and [modifiers] types a character (Control and Meta chords type none). */
  private fun types(codePoint: Int?, modifiers: ModifiersState): Boolean =
    codePoint != null && codePoint >= 0x20 && codePoint != 0x7f && !modifiers.control && !modifiers.meta

  /** Whether a text field edits its text with [event]: typed characters, caret moves along the line, deleting, and its clipboard and undo chords. */
  private fun editsText(event: KeyEvent): Boolean {
    if (event.type != KeyEventType.KeyDown && event.type != KeyEventType.KeyUp) return true
    val code = event.key.nativeKeyCode
    if (event.isCtrlPressed) return code in setOf(VK_A, VK_C, VK_V, VK_X, VK_Z, VK_Y, VK_LEFT, VK_RIGHT, VK_BACK_SPACE, VK_DELETE)
    return code in setOf(VK_LEFT, VK_RIGHT, VK_HOME, VK_END, VK_BACK_SPACE, VK_DELETE, VK_SPACE) || keyOf(code).let { it == null || it.identifier.length == 1 } ||
           code in VK_COMMA..VK_SLASH || code in setOf(VK_SEMICOLON, VK_EQUALS, VK_OPEN_BRACKET, VK_BACK_SLASH, VK_CLOSE_BRACKET, VK_QUOTE, VK_BACK_QUOTE)
  }
}

/** The desktop's key events held after a chord that an action took (see WindowKeyboardNode.holdTypedAhead), the earliest first. */
private object TypeAhead : java.awt.KeyEventDispatcher {
  var holding = false
  val held = ArrayList<java.awt.event.KeyEvent>()

  init {
    java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this)
  }

  override fun dispatchKeyEvent(e: java.awt.event.KeyEvent): Boolean = holding.also { if (it) held += e }

  /** Hands the held events on to the focus of now, in order; those after a chord that an action takes are held again. */
  fun release() {
    holding = false
    val manager = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager()
    while (held.isNotEmpty() && !holding) {
      val e = held.removeAt(0)
      manager.redispatchEvent(manager.focusOwner ?: e.component, e)
    }
  }
}

/** The key of the desktop's key code [code] (an AWT key code), null for a key that makes no chord (a modifier key). */
fun keyOf(code: Int): Key? = when (code) {
  in VK_A..VK_Z -> Key.entries[Key.A.ordinal + code - VK_A]
  in VK_0..VK_9 -> Key.entries[Key.Digit0.ordinal + code - VK_0]
  in VK_F1..VK_F12 -> Key.entries[Key.F1.ordinal + code - VK_F1]
  VK_UP -> Key.DirectionUp
  VK_DOWN -> Key.DirectionDown
  VK_LEFT -> Key.DirectionLeft
  VK_RIGHT -> Key.DirectionRight
  VK_ESCAPE -> Key.Escape
  VK_TAB -> Key.Tab
  VK_ENTER -> Key.Enter
  VK_BACK_SPACE -> Key.Backspace
  VK_DELETE -> Key.Delete
  VK_SPACE -> Key.Space
  VK_HOME -> Key.Home
  VK_END -> Key.End
  VK_PAGE_UP -> Key.PageUp
  VK_PAGE_DOWN -> Key.PageDown
  VK_INSERT -> Key.Insert
  VK_COMMA -> Key.Comma
  VK_PERIOD -> Key.Period
  VK_SLASH -> Key.Slash
  VK_BACK_SLASH -> Key.Backslash
  VK_SEMICOLON -> Key.Semicolon
  VK_QUOTE -> Key.Quote
  VK_MINUS -> Key.Minus
  VK_EQUALS -> Key.Equals
  VK_OPEN_BRACKET -> Key.BracketLeft
  VK_CLOSE_BRACKET -> Key.BracketRight
  VK_BACK_QUOTE -> Key.Backquote
  else -> null
}

/** How the first chord that binds [trigger] in the windows' keymap reads in menus and hints ("Ctrl+Shift+N"); "" when none does. */
fun shortcutText(trigger: Trigger): String =
  keymaps.values.firstOrNull()?.chordTriggers()?.entries?.firstOrNull { trigger in it.value }?.key?.inputs?.joinToString(", ") { input ->
    val m = input.modifiers
    val key = (input as? Input.Keystroke)?.key?.identifier?.split('_')?.joinToString(" ") { it.replaceFirstChar(Char::uppercase) }
    (listOfNotNull("Ctrl".takeIf { m.control }, "Alt".takeIf { m.alt }, "Shift".takeIf { m.shift }, "Meta".takeIf { m.meta }) + listOfNotNull(key)).joinToString("+")
  } ?: ""

/** The first chord that binds [trigger] in the windows' keymap. */
fun chordOf(trigger: Trigger): Chord? = keymaps.values.firstOrNull()?.chordTriggers()?.entries?.firstOrNull { trigger in it.value }?.key

/** The triggers the windows' keymap binds to [chord]. */
fun keymapTriggers(chord: Chord): Set<Trigger> = keymaps.values.firstOrNull()?.chordTriggers()?.get(chord).orEmpty()
