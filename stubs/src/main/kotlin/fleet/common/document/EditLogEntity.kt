// Stand-in for the host's edit log entity (fleet.common.document): the edit log of a document, kept as an entity
// so that a document and its saved file share it.
package fleet.common.document

import andel.EditLog
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.HostEntityType
import fleet.kernel.Durable
import fleet.kernel.StorageKey

interface EditLogEntity : LegacyEntity {
  var editLog: EditLog

  companion object : HostEntityType<EditLogEntity>(EditLogEntity::class)
}

fun ChangeScope.createEmptyEditLog(storageKey: StorageKey? = null): EditLogEntity =
  new(EditLogEntity::class) {
    editLog = EditLog.empty()
    if (storageKey != null) Durable.storageKeyAttr.setValue(this, Durable::storageKeyAttr, storageKey)
  }

val DocumentEntity.editLog: EditLog get() = editLogEntity.editLog
@JvmName("getEditLogOfDocumentEntity") fun DocumentEntity.getEditLog(): EditLog = editLog
@JvmName("getEditLogForDocumentEntity") fun getEditLog(document: DocumentEntity): EditLog = document.editLog
val DocumentEntity.timestamp get() = editLog.timestamp

/** The version of the document's text: the id of its last edit (null before the first one). */
val DocumentEntity.version: fleet.util.UID? get() = editLog.ids.lastOrNull()
