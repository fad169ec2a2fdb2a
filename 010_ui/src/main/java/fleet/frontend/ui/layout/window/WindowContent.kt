/*
 * Renders a window's content and turns OS window events into plugin-scope transactions or dequeued
 * events. One handler serves both skeletonEvents and live events. A side effect runs the window
 * transaction, and the window is destroyed along with the composition. The grid is rendered with
 * Koin, actions and the window entity provided.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.compose.foundation.focusData
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.onDestroy
import noria.sideEffect
import noria.ui.events.windowSubscription
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.Window
import noria.windowManagement.api.letIfIs
import noria.windowManagement.extensions.WindowEvent
import noria.windowManagement.extensions.setCursorVisible

@Composable
internal fun NoriaContext.WindowContent(
  skeletonEvents: List<Event<out WindowEvent>>,
  modifier: Modifier,
  windowEntity: WindowEntity,
  pluginScope: PluginScope,
  window: Window,
) {
  // Each matching letIfIs branch overwrites eventHandlerResult, so an event that matches no branch
  // returns Unhandled.
  val handleEvents: (Event<out WindowEvent>) -> EventHandlerResult = { event ->
    var eventHandlerResult: EventHandlerResult = EventHandlerResult.Unhandled
    event.letIfIs(WindowEvent.CloseRequested) {
      // The result is whatever transactAsync returns for the entity's close transaction.
      eventHandlerResult = pluginScope.transactAsync {
        windowEntity.requestCloseTransaction()()
      }
    }
    event.letIfIs(WindowEvent.FocusChanged) {
      // A focus change is reported as WindowVisible, with visibility taken from isFocused.
      eventHandlerResult = pluginScope.dequeueTransactAsync(
        label = "windowFocusChanged",
        events = arrayOf(
          WindowVisible(
            windowId = getValue(windowEntity.id),
            visible = it.isFocused
          )
        )
      )
    }
    event.letIfIs(WindowEvent.Moved) {
      // The Handled inside the lambda is the transaction's value, not a direct assignment.
      eventHandlerResult = pluginScope.transactAsync {
        window.requestSetWindowVisibleTransaction(
          windowEntity = windowEntity,
          osPosition = it.position
        )()
        EventHandlerResult.Handled
      }
    }
    event.letIfIs(WindowEvent.Resized) {
      eventHandlerResult = pluginScope.dequeueTransactAsync(
        label = "windowResized",
        events = arrayOf(
          WindowGeometryUpdated(
            entityId = getValue(windowEntity.id),
            osSize = it.size
          )
        )
      )
    }
    event.letIfIs(WindowEvent.FullScreenChanged) {
      // Entering full screen maps to FullScreenMode.normal, and leaving it maps to off.
      eventHandlerResult = pluginScope.dequeueTransactAsync(
        label = "fullScreenChanged",
        events = arrayOf(
          FullScreenChanged(
            getValue(windowEntity.id),
            if (it.isFullScreen) FullScreenMode.normal else FullScreenMode.off
          )
        )
      )
    }
    event.letIfIs(WindowEvent.DroppedFiles) {
      eventHandlerResult = pluginScope.dequeueTransactAsync("FilesDropped", ::FilesDropped, windowEntity.id.value(), it.files)
    }
    event.letIfIs(WindowEvent.CursorMoved) {
      // Mouse movement and mouse input show the cursor again, but the event is still reported as
      // Unhandled.
      window.setCursorVisible(true)
      eventHandlerResult = EventHandlerResult.Unhandled
    }
    event.letIfIs(WindowEvent.MouseInput) {
      window.setCursorVisible(true)
      eventHandlerResult = EventHandlerResult.Unhandled
    }
    eventHandlerResult
  }

  sideEffect { pluginScope.windowSideEffect(windowEntity, window)() }
  // Events that arrived before this composition go through the same handler, and their results are
  // discarded.
  skeletonEvents.map { handleEvents(it) }
  windowSubscription(handleEvents)
  // The OS window is destroyed when this composition is torn down.
  onDestroy(window::destroy)

  Box(
    modifier
      .focusData(FocusWindowData(windowEntity)),
    propagateMinConstraints = true,
  ) {
    // Makes the plugin scope's Koin instance available to all content below.
    withNoriaContextProvider(
      overrideValues = mapOf(
        LocalKoinApplication to pluginScope.getKoin(),
      )
    ) {
      ProvideActions {
        withUseContextProvider(mapOf(LocalWindowEntity to windowEntity)) {
          renderWindowGrid(windowEntity)
        }
      }
    }
  }
}
