/*
 * Click handler that passes a discardSearch call for its stored session to the plugin scope's
 * changeAsync.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.TextSearchSessionEntity
import fleet.frontend.editor.discardSearch
import fleet.kernel.plugins.PluginScope
import noria.ui.events.HandlerScope

internal class CloseSearchClick(
    private val pluginScope: PluginScope,
    private val session: TextSearchSessionEntity,
) : (HandlerScope) -> Unit {
  override fun invoke(button: HandlerScope) {
    pluginScope.changeAsync { discardSearch(session) }
  }
}
