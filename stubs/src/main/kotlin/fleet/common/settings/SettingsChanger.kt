// Stand-in for the host's settings writer (fleet.common.settings.SettingsChanger): what changes a setting in a
// settings document; the frontend registers its own, and these calls go to it.
package fleet.common.settings

import fleet.common.document.DocumentEntity

interface SettingsChanger {
  /** The offset of the value of [settingsKey] in the document, written there first if it is missing. */
  suspend fun <T : Any> findOrInitializeInDocument(documentEntity: DocumentEntity, settingsKey: SettingsKey<T>): Long?
  suspend fun <T : Any> changeLocal(key: SettingsKey<T>, newValue: T)
  suspend fun <T : Any> changeInDocument(document: DocumentEntity, key: SettingsKey<T>, newValue: T)

  companion object {
    /** The changer that the settings plugin registered. */
    @Volatile
    var registered: SettingsChanger? = null

    fun current(): SettingsChanger = registered ?: error("no settings changer is registered")
  }
}

/** Writes [newValue] for [key] into the settings document [document] (a null value is not written). */
@Suppress("UNCHECKED_CAST")
suspend fun <T> changeInDocument(key: SettingsKey<T>, document: DocumentEntity, newValue: T) {
  if (newValue != null) SettingsChanger.current().changeInDocument(document, key as SettingsKey<Any>, newValue as Any)
}

@JvmName("changeInDocumentOfKey")
suspend fun <T : Any> SettingsKey<T>.changeInDocument(document: DocumentEntity, newValue: T) =
  SettingsChanger.current().changeInDocument(document, this, newValue)

suspend fun <T : Any> changeLocal(key: SettingsKey<T>, newValue: T) = SettingsChanger.current().changeLocal(key, newValue)

suspend fun <T : Any> SettingsKey<T>.findOrInitializeInDocument(document: DocumentEntity): Long? =
  SettingsChanger.current().findOrInitializeInDocument(document, this)

/** Registers the changer that the calls above go to. */
fun fleet.kernel.plugins.ContributionScope.settingsChanger(changer: SettingsChanger) {
  SettingsChanger.registered = changer
}
