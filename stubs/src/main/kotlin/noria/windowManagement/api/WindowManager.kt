// Stand-in for the host's window manager and windows, over Compose Desktop windows (see app/).
package noria.windowManagement.api

import fleet.compose.foundation.input.keymap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

/** A key of a property that a window or the window manager exposes. */
class PropertyKey<T>(val name: String)

/** Something with observable properties. */
interface PropertyHolder<out Self> {
  operator fun <T> get(key: PropertyKey<T>): T?
}

/** A command that an object of type Self answers. */
class CommandKey<Self, A, R>(val name: String)

/** Something that answers commands. */
interface CommandExecutor<out Self> {
  fun <A, R> execute(command: CommandKey<in Self, A, R>, argument: A): R?
}

/** The text operations an input method asks of the focused text component. */
interface TextInputOperations

/** One top-level window. */
open class Window(val windowId: Long, val windowManager: WindowManager) : PropertyHolder<Window> {
  var title: String = ""
  /** How the window is placed: the desktop window follows these as they are set, and they follow it (app/). */
  var maximized: Boolean by androidx.compose.runtime.mutableStateOf(false)
  var minimized: Boolean by androidx.compose.runtime.mutableStateOf(false)
  var fullScreen: Boolean by androidx.compose.runtime.mutableStateOf(false)
  var focused: Boolean = false
  var cursorVisible: Boolean = true
  var position: Point = Point.ZERO
  var size: Size = Size(1280f, 800f)
  var minimumSize: Size = Size.ZERO
  var visible: Boolean = false
  var devicePixelRatio: Float = 1f
  /** The colour the window is filled with behind its content (ARGB); the desktop window draws it. */
  var backgroundColor: Long by androidx.compose.runtime.mutableStateOf(0xff000000)
  val currentRenderInfo: List<Pair<String, String>> get() = listOf("renderer" to "compose")
  val eventHandlers: MutableList<(Event<out EventPayload>) -> EventHandlerResult> = CopyOnWriteArrayList()
  /** Set by the desktop window (app/) to raise and focus it. */
  var onToFront: () -> Unit = {}
  var onDestroy: () -> Unit = {}

  @JvmName("setCursorVisibleFn")
  fun setCursorVisible(visible: Boolean) {
    cursorVisible = visible
  }

  fun requestFocus() = onToFront()
  fun toFront() = onToFront()

  fun startDrag(button: MouseButton) {}

  fun requestSetWindowVisibleTransaction(visible: Boolean = true, f: () -> Unit = {}) {
    this.visible = visible
    f()
  }

  fun destroy() {
    onDestroy()
    // A window gone gives no keymap (the shortcuts shown are those of a window that still draws).
    keymap = null
    windowManager.removeWindow(this)
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T> get(key: PropertyKey<T>): T? = when (key.name) {
    "title" -> title
    "devicePixelRatio" -> devicePixelRatio.toDouble()
    "focused" -> focused
    "maximized" -> maximized
    "fullScreen" -> fullScreen
    else -> null
  } as T?

  /** Hands [event] to the handlers registered on this window. */
  fun dispatch(event: Event<out EventPayload>): EventHandlerResult {
    for (h in eventHandlers) if (h(event) == EventHandlerResult.Handled) return EventHandlerResult.Handled
    return EventHandlerResult.Unhandled
  }
}

/** The process's window manager: the windows, the clipboard, the dispatch thread. */
open class WindowManager : PropertyHolder<WindowManager> {
  private var nextId = 1L
  val windows: MutableList<Window> = CopyOnWriteArrayList()
  val clipboard: Clipboard = Clipboard()
  val supportsWindowDragging: Boolean = false
  val menuHandlers: MutableMap<String, () -> Unit> = HashMap()
  var aboutHandler: (() -> Unit)? = null
  var preferencesHandler: (() -> Unit)? = null
  var menu: ApplicationMenu? = null
  /** Windows asked for that the desktop side (app/) has not opened yet. */
  val pendingWindows: ConcurrentLinkedQueue<Window> = ConcurrentLinkedQueue()
  var onWindowCreated: (Window) -> Unit = {}

  fun createWindow(): Window {
    val w = Window(nextId++, this)
    windows.add(w)
    pendingWindows.add(w)
    onWindowCreated(w)
    return w
  }

  fun window(windowId: Long): Window? = windows.firstOrNull { it.windowId == windowId }

  fun removeWindow(window: Window) {
    windows.remove(window)
  }

  @JvmName("getWindowsFn")
  fun getWindows(): List<Window> = windows.toList()

  fun invokeLater(f: () -> Unit) = javax.swing.SwingUtilities.invokeLater(f)

  fun isDispatchThread(): Boolean = javax.swing.SwingUtilities.isEventDispatchThread()

  fun beep() = runCatching { java.awt.Toolkit.getDefaultToolkit().beep() }.let {}

  fun openUrl(url: String) {
    runCatching { java.awt.Desktop.getDesktop().browse(java.net.URI(url)) }
  }

  @JvmName("getClipboardFn")
  fun getClipboard(): Clipboard = clipboard

  @JvmName("getSystemSelectionFn")
  fun getSystemSelection(): Clipboard? = null

  @Suppress("UNCHECKED_CAST")
  override fun <T> get(key: PropertyKey<T>): T? = when (key.name) {
    "windows" -> getWindows()
    else -> null
  } as T?

  companion object {
    /** The process's window manager. */
    val instance: WindowManager by lazy { WindowManager() }
  }
}
