/*
 * Filters window events for the inspector. A close request goes to the close-request handler,
 * which schedules clearing the inspector flag, and every other event is reported as Unhandled.
 */
package fleet.frontend.ui.internal.inspector

import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.letIfIs
import noria.windowManagement.extensions.WindowEvent

internal class UiInspectorWindowEventHandler(private val pluginScope: PluginScope, private val parentWindow: WindowEntity): (Event<out WindowEvent>) -> EventHandlerResult {
  /**
   * When letIfIs returns null, the elvis operator falls back to Unhandled, so this handler never
   * returns null.
   */
  override fun invoke(event: Event<out WindowEvent>): EventHandlerResult = event.letIfIs(
    WindowEvent.CloseRequested,
    UiInspectorCloseRequestHandler(pluginScope, parentWindow)
  ) ?: EventHandlerResult.Unhandled
}
