// Stand-in for the host's window-manager extensions: events, property keys, and the calls made on windows,
// the window manager and the clipboard.
package noria.windowManagement.extensions

import androidx.compose.ui.graphics.toArgb
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import noria.windowManagement.api.AccessibilityNode
import noria.windowManagement.api.ApplicationMenu
import noria.windowManagement.api.Callback
import noria.windowManagement.api.Clipboard
import noria.windowManagement.api.ClipboardContent
import noria.windowManagement.api.ClipboardEntry
import noria.windowManagement.api.ClipboardFormat
import noria.windowManagement.api.CommandExecutor
import noria.windowManagement.api.CommandKey
import noria.windowManagement.api.ElementState
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventKind
import noria.windowManagement.api.EventPayload
import noria.windowManagement.api.InputMethodEvent
import noria.windowManagement.api.Key
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.api.ModifiersState
import noria.windowManagement.api.MouseButton
import noria.windowManagement.api.Point
import noria.windowManagement.api.PropertyHolder
import noria.windowManagement.api.PropertyKey
import noria.windowManagement.api.Rectangle
import noria.windowManagement.api.Size
import noria.windowManagement.api.TextInputOperations
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager

// ---- the window manager
fun windowManager(): WindowManager = WindowManager.instance

/** The window manager, as code running in a coroutine reaches it. */
val kotlin.coroutines.CoroutineContext.windowManager: WindowManager get() = WindowManager.instance

fun WindowManager.window(windowId: Long): Window? = windows.firstOrNull { it.windowId == windowId }
val WindowManager.windows: List<Window> get() = getWindows()
@JvmName("getWindowsFnWindowManager")
fun WindowManager.getWindows(): List<Window> = windows.toList()
fun WindowManager.invokeLater(f: () -> Unit) = javax.swing.SwingUtilities.invokeLater(f)
fun WindowManager.isDispatchThread(): Boolean = javax.swing.SwingUtilities.isEventDispatchThread()
@JvmName("isDispatchThreadOf")
fun isDispatchThread(windowManager: WindowManager): Boolean = windowManager.isDispatchThread()
fun WindowManager.beep() = runCatching { java.awt.Toolkit.getDefaultToolkit().beep() }.let {}
fun WindowManager.openUrl(url: String) {
  runCatching { java.awt.Desktop.getDesktop().browse(java.net.URI(url)) }
}
val WindowManager.clipboard: Clipboard get() = getClipboard()
@JvmName("getClipboardFnWindowManager")
fun WindowManager.getClipboard(): Clipboard = clipboard
@JvmName("getSystemSelectionFnWindowManager")
fun WindowManager.getSystemSelection(): Clipboard? = null
val WindowManager.systemSelection: Clipboard? get() = null
fun WindowManager.setAboutHandler(f: () -> Unit) {
  aboutHandler = f
}
fun WindowManager.setPreferencesHandler(f: () -> Unit) {
  preferencesHandler = f
}
fun WindowManager.setMenu(menu: ApplicationMenu?) {
  this.menu = menu
}
@JvmName("setMenuOf")
fun setMenu(wm: WindowManager, menu: ApplicationMenu?) = wm.setMenu(menu)

/** A menu handler of the window manager, under [id]; its action can be replaced (setLambda). */
private class MenuHandler(val windowManager: WindowManager, val id: String, var action: () -> Unit) : Callback {
  override fun cancel() {
    windowManager.menuHandlers.remove(id)
  }

  override fun setLambda(f: () -> Unit) {
    action = f
  }
}

fun WindowManager.registerMenuHandler(id: String, action: () -> Unit): Callback {
  val handler = MenuHandler(this, id, action)
  menuHandlers[id] = { handler.action() }
  return handler
}
@JvmName("registerMenuHandlerOf")
fun registerMenuHandler(windowManager: WindowManager, id: String, action: () -> Unit): Callback = windowManager.registerMenuHandler(id, action)

private val menuHandlerIds = java.util.concurrent.atomic.AtomicLong()

/** Registers [handler] under an id of its own. */
@JvmName("registerMenuHandlerAnonymous")
fun registerMenuHandler(windowManager: WindowManager, handler: () -> Unit): Callback =
  windowManager.registerMenuHandler("handler-${menuHandlerIds.incrementAndGet()}", handler)

/** The fonts the windows draw with; holds the paragraph cache. */
class FontCollection {
  class ParagraphCache {
    fun printStatistics() {}
    fun reset() {}
  }
  val paragraphCache: ParagraphCache = ParagraphCache()
}
private val fontCollection = FontCollection()
fun WindowManager.getFontCollection(): FontCollection = fontCollection

enum class QuitHandlerResult { PERFORM_QUIT, CANCEL_QUIT }

/** The rendering back ends a window can draw with. */
enum class RenderApis(val value: String) {
  SOFTWARE("software"), OPENGL("opengl"), METAL("metal"), DIRECTX("directx"), VULKAN("vulkan");

  companion object {
    val default: RenderApis get() = SOFTWARE
    val knownVariants: List<RenderApis> get() = entries
    fun availableForCurrentPlatform(): List<RenderApis> = listOf(SOFTWARE, OPENGL)
    fun fromStringOrDefault(s: String?): RenderApis = entries.firstOrNull { it.name == s || it.value == s } ?: default
  }
}

object WindowManagerPropertyKeys {
  val windows: PropertyKey<List<Window>> = PropertyKey("windows")
}

object WindowPropertyKeys {
  val title: PropertyKey<String> = PropertyKey("title")
  val devicePixelRatio: PropertyKey<Double> = PropertyKey("devicePixelRatio")
  val focused: PropertyKey<Boolean> = PropertyKey("focused")
  val maximized: PropertyKey<Boolean> = PropertyKey("maximized")
  val fullScreen: PropertyKey<Boolean> = PropertyKey("fullScreen")
}

// ---- windows
var Window.title: String
  get() = this.title
  set(v) { this.title = v }
var Window.maximized: Boolean
  get() = this.maximized
  set(v) { this.maximized = v }
var Window.minimized: Boolean
  get() = this.minimized
  set(v) { this.minimized = v }
val Window.fullScreen: Boolean get() = this.fullScreen
var Window.focused: Boolean
  get() = this.focused
  set(v) { this.focused = v }
var Window.cursorVisible: Boolean
  get() = this.cursorVisible
  set(v) { this.cursorVisible = v }
val Window.currentRenderInfo: List<Pair<String, String>> get() = this.currentRenderInfo
@JvmName("setCursorVisibleFnWindow")
fun Window.setCursorVisible(visible: Boolean) = this.setCursorVisible(visible)
fun Window.requestFocus() = this.requestFocus()
fun Window.toFront() = this.toFront()
fun Window.startDrag(button: MouseButton) = this.startDrag(button)
fun Window.setMinimumSize(size: Size) {
  minimumSize = size
}
fun Window.setBackgroundColor(color: Any?) {
  (color as? androidx.compose.ui.graphics.Color)?.let { backgroundColor = it.toArgb().toLong() and 0xffffffffL }
}
@JvmName("setBackgroundColorOf")
fun setBackgroundColor(window: Window, color: Any?) = window.setBackgroundColor(color)

// ---- events
sealed class WindowEvent : EventPayload {
  object CloseRequested : EventKind<CloseRequested>("CloseRequested"), EventPayload {
    override val kind: EventKind<*> get() = this
  }
  class CursorMoved(val position: Point) : WindowEvent() {
    override val kind: EventKind<*> get() = Companion
    companion object : EventKind<CursorMoved>("CursorMoved")
  }
  class DroppedFiles(val files: List<java.io.File>) : WindowEvent() {
    override val kind: EventKind<*> get() = Companion
    companion object : EventKind<DroppedFiles>("DroppedFiles")
  }
  class FocusChanged(val focused: Boolean) : WindowEvent() {
    val isFocused: Boolean get() = focused
    override val kind: EventKind<*> get() = Companion
    companion object : EventKind<FocusChanged>("FocusChanged")
  }
  class FullScreenChanged(val fullScreen: Boolean) : WindowEvent() {
    val isFullScreen: Boolean get() = fullScreen
    override val kind: EventKind<*> get() = Companion
    companion object : EventKind<FullScreenChanged>("FullScreenChanged")
  }
  class KeyboardInput(val key: Key?, val state: ElementState, val codePoint: Int? = null, val modifiers: ModifiersState = ModifiersState.NONE) : WindowEvent() {
    override val kind: EventKind<*> get() = Companion
    companion object : EventKind<KeyboardInput>("KeyboardInput")
  }
  class MouseInput(val button: MouseButton, val state: ElementState, val modifiers: ModifiersState = ModifiersState.NONE) : WindowEvent() {
    override val kind: EventKind<*> get() = Companion
    companion object : EventKind<MouseInput>("MouseInput")
  }
  class Moved(val position: Point) : WindowEvent() {
    override val kind: EventKind<*> get() = Companion
    companion object : EventKind<Moved>("Moved")
  }
  class Resized(val size: Size) : WindowEvent() {
    override val kind: EventKind<*> get() = Companion
    companion object : EventKind<Resized>("Resized")
  }
}

val Event<WindowEvent.KeyboardInput>.key: Key? get() = data.key
@JvmName("getKeyFnEventWindowEventKeyboardInput")
fun Event<WindowEvent.KeyboardInput>.getKey(): Key? = data.key
@JvmName("getKeyOf")
fun getKey(event: Event<WindowEvent.KeyboardInput>): Key? = event.data.key
fun Event<WindowEvent.KeyboardInput>.getCodePoint(): Int? = data.codePoint
/** The code point of a typed character (the first one of the text that was typed). */
fun String.getCodePoint(): Int = codePointAt(0)
@JvmName("getWindowKeyboardInputStateFnEventWindowEventKeyboardInput")
fun Event<WindowEvent.KeyboardInput>.getWindowKeyboardInputState(): ElementState = data.state
@JvmName("getWindowKeyboardInputStateOf")
fun getWindowKeyboardInputState(event: Event<WindowEvent.KeyboardInput>): ElementState = event.data.state
fun getCursorMovedScreenRelativePosition(event: Event<WindowEvent.CursorMoved>): Point = event.data.position

object Keys {
  val up: Key = Key.DirectionUp
  val down: Key = Key.DirectionDown
  val escape: Key = Key.Escape
  val tab: Key = Key.Tab
  val enter: Key = Key.Enter
  val `return`: Key = Key.Enter
}

val ModifierKey.Companion.ALT_OPTION: ModifierKey get() = ModifierKey.ALT
val ModifierKey.Companion.CONTROL: ModifierKey get() = ModifierKey.CONTROL
val ModifierKey.Companion.SHIFT: ModifierKey get() = ModifierKey.SHIFT

// ---- geometry
operator fun Rectangle.contains(point: Point): Boolean =
  point.x >= position.x && point.y >= position.y && point.x < position.x + size.width && point.y < position.y + size.height
operator fun Point.minus(other: Point): Point = Point(x - other.x, y - other.y)

// ---- accessibility
val AccessibilityNode.name: String? get() = this.name
val AccessibilityNode.role: String? get() = this.role
fun AccessibilityNode.relativePosition(scaleToImage: Double = 1.0): Rectangle? = bounds?.let {
  Rectangle(Point((it.x * scaleToImage).toFloat(), (it.y * scaleToImage).toFloat()), Size((it.width * scaleToImage).toFloat(), (it.height * scaleToImage).toFloat()))
}

// ---- clipboard
val Clipboard.TEXT: ClipboardFormat<String> get() = Clipboard.textFormat
val Clipboard.FILES: ClipboardFormat<List<*>> get() = Clipboard.filesFormat
/** The clipboard's text; setting it puts the text on the clipboard (null puts nothing). */
var Clipboard.text: String?
  get() = getText()
  @JvmName("setTextProperty")
  set(value) {
    if (value != null) setText(value)
  }
@JvmName("getTextFnClipboard")
fun Clipboard.getText(): String? = this.getText()
fun Clipboard.setText(text: String) = this.setText(text)
fun Clipboard.setContent(vararg entries: ClipboardEntry) = this.setContent(*entries)
fun Clipboard.getContent(): ClipboardContent? = this.getContent()
@JvmName("getSelectionFnClipboard")
fun Clipboard.getSelection(): ClipboardContent? = getContent()
@JvmName("getSystemSelectionFnClipboard")
fun Clipboard.getSystemSelection(): Clipboard? = null
val Clipboard.selection: ClipboardContent? get() = getContent()

/** A clipboard format whose values are stored as JSON. */
class SerializableClipboardFormat<T>(mimeType: String, val serializer: KSerializer<T>) : ClipboardFormat<String>(mimeType)

fun <T> serializableFormat(mimeType: String, serializer: KSerializer<T>): SerializableClipboardFormat<T> =
  SerializableClipboardFormat(mimeType, serializer)

fun <T> serializableClipboardEntry(format: SerializableClipboardFormat<T>, value: T): ClipboardEntry =
  ClipboardEntry(format, Json.encodeToString(format.serializer, value))

fun <T> ClipboardContent.getForSerializableFormat(format: SerializableClipboardFormat<T>): T? =
  getForFormat(format)?.let { runCatching { Json.decodeFromString(format.serializer, it) }.getOrNull() }

// ---- text input for input methods
class TextChangedEvent(val composedText: String, val committedText: String) : InputMethodEvent {
  override val kind: EventKind<*> get() = InputMethodEvent.textChanged
}
private val textChangedKind = EventKind<TextChangedEvent>("textChanged")
val InputMethodEvent.Companion.textChanged: EventKind<TextChangedEvent> get() = textChangedKind
val TextChangedEvent.committedText: String get() = this.committedText
val TextChangedEvent.composedText: String get() = this.composedText

object TextInputOperationsCommands {
  val getTextLocation = CommandKey<TextInputOperations, Long?, Point?>("getTextLocation")
  val getLocationOffset = CommandKey<TextInputOperations, Point, Int?>("getLocationOffset")
  val getInsertPositionOffset = CommandKey<TextInputOperations, Unit, Int>("getInsertPositionOffset")
  val getCommittedText = CommandKey<TextInputOperations, Pair<LongRange, Array<java.text.AttributedCharacterIterator.Attribute>?>, java.text.AttributedCharacterIterator>("getCommittedText")
  val getCommittedTextLength = CommandKey<TextInputOperations, Unit, Int>("getCommittedTextLength")
  val cancelLatestCommittedText = CommandKey<TextInputOperations, Array<java.text.AttributedCharacterIterator.Attribute>, java.text.AttributedCharacterIterator?>("cancelLatestCommittedText")
  val getSelectedText = CommandKey<TextInputOperations, Array<java.text.AttributedCharacterIterator.Attribute>?, java.text.AttributedCharacterIterator>("getSelectedText")
  val handleEvent = CommandKey<TextInputOperations, Event<InputMethodEvent>, Any?>("handleEvent")
}

/** Builds the command table of a [FleetUtilCommandExecutor]. */
class CommandTableBuilder<Self> {
  val table: HashMap<CommandKey<*, *, *>, (Any?) -> Any?> = HashMap()

  @Suppress("UNCHECKED_CAST")
  fun <A, R> implement(command: CommandKey<in Self, A, R>, f: (A) -> R) {
    table[command] = { a -> f(a as A) }
  }
}

class FleetUtilCommandExecutor<Self>(build: CommandTableBuilder<Self>.() -> Unit) : CommandExecutor<Self> {
  private val table = CommandTableBuilder<Self>().apply(build).table

  @Suppress("UNCHECKED_CAST")
  override fun <A, R> execute(command: CommandKey<in Self, A, R>, argument: A): R? = table[command]?.invoke(argument) as R?
}

class FleetUtilPropertyHolder<Self>(build: HashMap<PropertyKey<*>, Any?>.() -> Unit, vararg unused: Any?) : PropertyHolder<Self> {
  private val values = HashMap<PropertyKey<*>, Any?>().apply(build)

  @Suppress("UNCHECKED_CAST")
  override fun <T> get(key: PropertyKey<T>): T? = values[key] as T?
}

fun <Self, A, R> CommandTableBuilder<Self>.implement(command: CommandKey<in Self, A, R>, f: (A) -> R) = this.implement(command, f)

/** The name a file manager shows for the platform's file browser. */
fun noria.windowManagement.api.FileManager.getDisplayName(): String = when {
  System.getProperty("os.name").startsWith("Mac") -> "Finder"
  System.getProperty("os.name").startsWith("Windows") -> "Explorer"
  else -> "File Manager"
}
