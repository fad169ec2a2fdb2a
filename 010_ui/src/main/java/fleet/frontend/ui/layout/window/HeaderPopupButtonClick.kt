/*
 * Click handler for a header popup button that ignores its handler scope. It passes a
 * HeaderPopupButtonChangeAsync for the header and model to the plugin scope's changeAsync instead
 * of changing the header directly.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowHeaderEntity
import fleet.kernel.plugins.PluginScope
import noria.ui.events.HandlerScope

internal class HeaderPopupButtonClick(private val pluginScope: PluginScope, private val headerEntity: WindowHeaderEntity, private val model: HeaderPopupButtonModel) : (HandlerScope) -> Unit {
  override fun invoke(button: HandlerScope) {
    pluginScope.changeAsync(
      HeaderPopupButtonChangeAsync(
        headerEntity,
        model
      )
    )
  }
}
