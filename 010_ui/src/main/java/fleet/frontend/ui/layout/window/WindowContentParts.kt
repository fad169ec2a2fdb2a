package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.staticCompositionLocalOf
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.updatePositionInfo
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga
import noria.NoriaContext
import noria.ui.WithNoriaContext
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.Point
import noria.windowManagement.api.Size
import noria.windowManagement.api.Window

// The window's event transactions: what a native window reports (focus, moves, sizes, full screen, dropped files)
// goes to its window entity in changes of the window's plugin scope.

/** A change a native window's event makes to its window entity. */
internal sealed class WindowTransactionEvent {
  abstract val windowId: Long

  abstract fun ChangeScope.apply(windowEntity: WindowEntity)
}

/** The window gained ([visible]) or lost the focus. */
internal class WindowVisible(override val windowId: Long, val visible: Boolean) : WindowTransactionEvent() {
  override fun ChangeScope.apply(windowEntity: WindowEntity) {
    windowEntity.focused = visible
  }
}

/** The window's size on the screen changed. */
internal class WindowGeometryUpdated(val entityId: Long, val osSize: Size) : WindowTransactionEvent() {
  override val windowId: Long get() = entityId

  override fun ChangeScope.apply(windowEntity: WindowEntity) = updatePositionInfo(windowEntity, newSize = osSize)
}

/** Whether a window fills the screen. */
internal enum class FullScreenMode { normal, off }

internal class FullScreenChanged(override val windowId: Long, val mode: FullScreenMode) : WindowTransactionEvent() {
  override fun ChangeScope.apply(windowEntity: WindowEntity) =
    updatePositionInfo(windowEntity, newFullScreen = mode == FullScreenMode.normal)
}

/** Files were dropped on the window. The window entity keeps nothing of them (opening them is the workspace's). */
internal class FilesDropped(override val windowId: Long, val files: List<java.io.File>) : WindowTransactionEvent() {
  override fun ChangeScope.apply(windowEntity: WindowEntity) {}
}

/** The id of a window entity that has its native window. */
internal fun getValue(windowId: Long?): Long = requireNotNull(windowId) { "the window has no native window" }

internal fun Long?.value(): Long = getValue(this)

/** Runs the window's transaction [f] in this scope; its result is the event's. */
internal fun <T> PluginScope.transactAsync(f: () -> T): T = f()

/** Applies [events] to their window entities in a change of this scope, in order; the event is handled. */
internal fun PluginScope.dequeueTransactAsync(label: String, events: Array<out WindowTransactionEvent>): EventHandlerResult {
  changeAsync {
    for (event in events) {
      val windowEntity = byEntityType(WindowEntity::class).firstOrNull { it.id == event.windowId } ?: continue
      with(event) { apply(windowEntity) }
    }
  }
  return EventHandlerResult.Handled
}

/** The same for the one event that [event] makes of [windowId] and [argument]. */
internal fun <A> PluginScope.dequeueTransactAsync(
  label: String,
  event: (Long, A) -> WindowTransactionEvent,
  windowId: Long,
  argument: A,
): EventHandlerResult = dequeueTransactAsync(label, arrayOf(event(windowId, argument)))

/** A close request of the window: the window entity closes ([closeWindow]) in the UI plugin's scope; handled. */
internal fun WindowEntity.requestCloseTransaction(): () -> EventHandlerResult = {
  findPluginScope(FrontendUiPlugin).saga { closeWindow(this@requestCloseTransaction) }
  EventHandlerResult.Handled
}

/** The window was moved to [osPosition] on the screen: its window entity keeps the position. */
internal fun Window.requestSetWindowVisibleTransaction(windowEntity: WindowEntity, osPosition: Point): () -> Unit = {
  findPluginScope(FrontendUiPlugin).changeAsync { updatePositionInfo(windowEntity, newScreenRealtivePosition = osPosition) }
}

/** What the window's view does once with its native window: the window shows the entity's title. */
internal fun PluginScope.windowSideEffect(windowEntity: WindowEntity, window: Window): () -> Unit = {
  window.title = windowEntity.defaultTitle
}

/** Where the window's subtree resolves its dependencies: the window's plugin scope. */
internal val LocalKoinApplication: ProvidableCompositionLocal<PluginScope?> = staticCompositionLocalOf { null }

internal fun PluginScope.getKoin(): PluginScope = this

/** Renders [content] with [overrideValues] (composition locals to their values) provided. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun NoriaContext.withNoriaContextProvider(
  overrideValues: Map<out ProvidableCompositionLocal<*>, Any?>,
  content: @Composable NoriaContext.() -> Unit,
) {
  val values = overrideValues.map { (local, value) -> (local as ProvidableCompositionLocal<Any?>) provides value }
  CompositionLocalProvider(*values.toTypedArray<ProvidedValue<*>>()) { WithNoriaContext(content) }
}

/** The same for the values the window's view uses ([LocalWindowEntity], say). */
@Composable
internal fun NoriaContext.withUseContextProvider(values: Map<out ProvidableCompositionLocal<*>, Any?>, content: @Composable NoriaContext.() -> Unit) =
  withNoriaContextProvider(values, content)

/** The window's subtree: its actions reach it through the focus data of where it renders. */
@Composable
internal fun NoriaContext.ProvideActions(content: @Composable NoriaContext.() -> Unit) = content()
