/*
 * Two drag handlers that do nothing and ignore both scope and position; one is private, the other
 * internal.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.theme.events.DragPosition
import noria.ui.events.HandlerScope

private object NoopDragHandler : (HandlerScope, DragPosition) -> Unit {
  override fun invoke(scope: HandlerScope, position: DragPosition) = Unit
}

internal object NoOpDragHandler : (HandlerScope, DragPosition) -> Unit {
  override fun invoke(scope: HandlerScope, position: DragPosition): Unit {
  }
}
