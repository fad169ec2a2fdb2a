/*
 * Responds to a window close request by scheduling, through the plugin scope, a change that turns
 * off the UI inspector flag on the parent window entity.
 */
package fleet.frontend.ui.internal.inspector

import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.extensions.WindowEvent

internal class UiInspectorCloseRequestHandler(private val pluginScope: PluginScope, private val parentWindow: WindowEntity) : (Event<WindowEvent.CloseRequested>) -> EventHandlerResult {
  override fun invoke(event: Event<WindowEvent.CloseRequested>): EventHandlerResult {
    // changeAsync only schedules the change, so Handled is returned before the flag has
    // necessarily been cleared.
    pluginScope.changeAsync(UiInspectorCloseWindowChange(parentWindow))
    return EventHandlerResult.Handled
  }
}
