// Stand-in for the host's event subscriptions of a composable (noria.ui.events.windowSubscription, subscription):
// handlers registered on the window the composable is shown in, for as long as it is shown.
package noria.ui.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import noria.ui.composeContent
import noria.ui.core.LocalWindow
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.EventPayload
import noria.windowManagement.extensions.WindowEvent

/** Hands the events of the current window to [handler] while this composable is shown. */
@Suppress("UNCHECKED_CAST")
@Composable
fun windowSubscription(handler: (Event<out WindowEvent>) -> EventHandlerResult) {
  val window = LocalWindow.current
  val current by rememberUpdatedState(handler)
  DisposableEffect(window) {
    val registered: (Event<out EventPayload>) -> EventHandlerResult = { current(it as Event<out WindowEvent>) }
    window.eventHandlers.add(registered)
    onDispose { window.eventHandlers.remove(registered) }
  }
}

/** The form called from a rendering function: emits the subscription into [this] context's content. */
fun noria.NoriaContext.windowSubscription(handler: (Event<out WindowEvent>) -> EventHandlerResult) {
  composeContent { composedWindowSubscription(handler) }
}

// Outside any NoriaContext receiver, so the call reaches the composable form above.
@Composable
private fun composedWindowSubscription(handler: (Event<out WindowEvent>) -> EventHandlerResult) = windowSubscription(handler)

/** What a [subscription] listens to. */
class SubscriptionScope internal constructor() {
  internal var mouse: ((MouseEvent) -> Unit)? = null

  fun onMouseEvent(handler: (MouseEvent) -> Unit) {
    mouse = handler
  }
}

/** The mouse as a subscription sees it, in screen coordinates. */
sealed class MouseEvent {
  class Move(val position: noria.windowManagement.api.Point) : MouseEvent()
  class Up(val timestamp: Long) : MouseEvent()
  class Down(val timestamp: Long) : MouseEvent()
}

/**
 * Subscribes, while this composable is shown, to what [body] asks for; the mouse moves and button
 * releases of the current window are handed on.
 */
@Composable
fun subscription(body: SubscriptionScope.() -> Unit) {
  val window = LocalWindow.current
  val scope = SubscriptionScope().apply(body)
  val current by rememberUpdatedState(scope)
  DisposableEffect(window) {
    val registered: (Event<out EventPayload>) -> EventHandlerResult = { event ->
      when (val data = event.data) {
        is WindowEvent.CursorMoved -> current.mouse?.invoke(MouseEvent.Move(data.position))
        is WindowEvent.MouseInput ->
          if (data.state == noria.windowManagement.api.ElementState.Released) current.mouse?.invoke(MouseEvent.Up(System.currentTimeMillis()))
          else current.mouse?.invoke(MouseEvent.Down(System.currentTimeMillis()))
        else -> Unit
      }
      EventHandlerResult.Unhandled
    }
    window.eventHandlers.add(registered)
    onDispose { window.eventHandlers.remove(registered) }
  }
}
