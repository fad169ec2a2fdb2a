/*
 * Event handler that, when triggered, schedules ApplyPrimaryFixAsyncChange through the plugin
 * scope's changeAsync rather than changing state inside the handler.
 */
package fleet.frontend.code.daemon.ui

import fleet.frontend.code.documentation.BaseDocEntity
import fleet.kernel.plugins.PluginScope
import noria.ui.events.HandlerScope

private class ApplyPrimaryFixLink(
  private val pluginScope: PluginScope,
  private val entity: BaseDocEntity,
  private val fix: DaemonFix,
) : (HandlerScope) -> Unit {
  override fun invoke(handlerScope: HandlerScope) {
    pluginScope.changeAsync(ApplyPrimaryFixAsyncChange(pluginScope, entity, fix))
  }
}
