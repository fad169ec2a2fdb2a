/*
 * Reacts to a drop-down selection by starting a saga in the plugin scope that switches to the
 * chosen theme; a null selection does nothing.
 */
package fleet.frontend.ui.settings

import fleet.frontend.theme.ThemeEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.ui.events.HandlerScope

internal class ThemeSelectedHandler(private val pluginScope: PluginScope) : (HandlerScope, ThemeEntity?) -> Unit {
  override fun invoke(dropDownList: HandlerScope, item: ThemeEntity?) {
    item?.let { pluginScope.saga { SwitchThemeAction(it)(this) } }
  }

}
