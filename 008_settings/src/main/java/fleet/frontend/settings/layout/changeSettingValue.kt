package fleet.frontend.settings.layout

import fleet.common.settings.SettingsKey
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.changer.changePropertyGeneric
import fleet.frontend.settings.changer.jsonSettingsChanger
import fleet.frontend.settings.lazyQuerySettingsKey
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import noria.StateCell

/** One change at a time: a change (a field's next keystroke) reads the stored value after the one before stored its own. */
private val settingChanges = Mutex()

private suspend fun changeSettingValue(
  settingsKey: SettingsKey<*>,
  lazyDocument: LazySettingsDocument,
  convertedNewValue: Any?,
  errorState: StateCell<String?>,
) = settingChanges.withLock {
  val oldValue = settingsKey.lazyQuerySettingsKey(lazyDocument)
  val document = lazyDocument.getOrCreateDocument()
  jsonSettingsChanger.changePropertyGeneric(document, settingsKey, oldValue, convertedNewValue)
  // Runs only after the change returns, so a change that throws leaves the previous error text in
  // place.
  errorState.update(ClearErrorText)
}

/** Stores [newValue] of [settingsKey] in the settings document (made if missing) and clears the field's error. */
internal suspend fun saveSagaBody(settingsKey: SettingsKey<*>, lazyDocument: LazySettingsDocument, newValue: Any?, errorState: StateCell<String?>) =
  changeSettingValue(settingsKey, lazyDocument, newValue, errorState)
