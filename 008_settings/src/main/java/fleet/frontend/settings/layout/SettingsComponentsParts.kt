package fleet.frontend.settings.layout

import fleet.common.settings.SettingsKey
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.changer.changePropertyGeneric
import fleet.frontend.settings.changer.jsonSettingsChanger
import fleet.frontend.settings.lazyQuerySettingsKey
import fleet.kernel.plugins.PluginScope

import noria.StateCell
import noria.ui.events.HandlerScope

/** Stores [newValue] of [settingsKey] in the settings document (made if missing) and clears the field's error. */
internal suspend fun saveSagaBody(settingsKey: SettingsKey<*>, lazyDocument: LazySettingsDocument, newValue: Any?, errorState: StateCell<String?>) {
  val oldValue = lazyQuerySettingsKey(settingsKey, lazyDocument)
  val document = lazyDocument.getOrCreateDocument()
  changePropertyGeneric(jsonSettingsChanger, document, settingsKey, oldValue, newValue)
  errorState.update { null }
}

/** What picking a choice of a drop-down setting does: stores it in the settings document. */
internal fun dropDownChangeBody(pluginScope: PluginScope, key: SettingsKey<*>, lazyDocument: LazySettingsDocument): (HandlerScope, Any?) -> Unit {
  val handler = DropDownValueHandler(pluginScope, key, lazyDocument)
  return { scope, value -> if (value != null) handler(scope, value) }
}
