/*
 * Wrappers over document mutation and settings lookup. The first attaches collectMeta() to a
 * mutation, and the second lets code inside a change call it with the document as receiver.
 */
package fleet.frontend.document

import andel.editor.MutableDocument
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.DocumentEntity
import fleet.common.document.locationFileAddress
import fleet.common.document.mediaType
import fleet.common.document.mutate
import fleet.common.settings.SettingsKey
import fleet.common.settings.querySettingsKey

fun <T> DocumentEntity.mutate(changeScope: ChangeScope, f: (MutableDocument) -> T): T =
  mutate(this, changeScope, collectMeta(), f)

/** [DocumentEntity.mutate] in the form called inside a change: `mutate(document) { edit(operation) }`. */
fun <T> ChangeScope.mutate(document: DocumentEntity, f: MutableDocument.() -> T): T = document.mutate(this) { it.f() }

/**
 * Resolves the key by the document's file location and media type; a null document passes null for
 * both.
 */
fun <T> querySettingsKey(key: SettingsKey<T>, documentEntity: DocumentEntity?): T =
  querySettingsKey(key, documentEntity?.locationFileAddress, documentEntity?.mediaType)
