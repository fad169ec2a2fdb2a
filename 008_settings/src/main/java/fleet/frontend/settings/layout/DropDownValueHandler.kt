/*
 * Turns a drop-down pick into a settings write. dropDownChangeBody drops null picks and passes the
 * others to DropDownValueHandler, which runs the write in a saga on the plugin scope.
 */
package fleet.frontend.settings.layout

import fleet.common.settings.SettingsKey
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.changer.changePropertyGeneric
import fleet.frontend.settings.changer.jsonSettingsChanger
import fleet.frontend.settings.lazyQuerySettingsKey
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.ui.events.HandlerScope

internal class DropDownValueHandler(
  private val pluginScope: PluginScope,
  private val key: SettingsKey<*>,
  private val lazyDocument: LazySettingsDocument,
) : (HandlerScope, Any) -> Unit {
  override fun invoke(dropDownList: HandlerScope, newValue: Any) {
    // Writes the selected value into the settings document, replacing the current one
    pluginScope.saga {
      // The key's current value is read inside the saga, when the pick happens, so the change is
      // computed against what the document holds at that moment.
      val updatedOldValue = lazyQuerySettingsKey(key, lazyDocument)
      val document = lazyDocument.getOrCreateDocument()
      changePropertyGeneric(
        settingsChanger = jsonSettingsChanger,
        settingsDocument = document,
        key = key,
        oldValue = updatedOldValue,
        newValue = newValue
      )
    }
  }
}

/** What picking a choice of a drop-down setting does: stores it in the settings document. */
internal fun dropDownChangeBody(pluginScope: PluginScope, key: SettingsKey<*>, lazyDocument: LazySettingsDocument): (HandlerScope, Any?) -> Unit {
  val handler = DropDownValueHandler(pluginScope, key, lazyDocument)
  // A null pick is ignored: nothing is written and no saga starts.
  return { scope, value -> if (value != null) handler(scope, value) }
}
