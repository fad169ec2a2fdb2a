package fleet.frontend.settings

import fleet.common.document.DocumentEntity
import fleet.common.settings.SettingsKey

/** The value of this setting for [documentEntity] (its file and media type), in the extension form. */
fun <T> SettingsKey<T>.querySettingsKey(documentEntity: DocumentEntity?): T =
  fleet.frontend.document.querySettingsKey(this, documentEntity)
