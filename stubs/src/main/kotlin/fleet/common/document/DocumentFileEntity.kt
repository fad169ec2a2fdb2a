// Stand-in for the host's file of a document (fleet.common.document.DocumentFileEntity): the document loaded from
// a file, with what is known of its encoding, line endings and save state.
package fleet.common.document

import andel.text.LineEnding
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.DetectedCharset
import fleet.api.FileAddress
import fleet.api.IOError
import fleet.common.HostEntityType
import fleet.rpc.core.Blob
import fleet.util.UID

interface DocumentFileEntity : LegacyEntity {
  var document: DocumentEntity?
  var editLogEntity: EditLogEntity
  var fileAddress: FileAddress
  var fileBom: Any?
  var operationsSinceLastSave: OTStorage
  var lineSeparator: LineEnding
  var savedLineSeparator: LineEnding
  var readCharset: DetectedCharset
  var lastReadCharset: DetectedCharset
  var writeCharset: DetectedCharset
  var hashToOverwrite: Blob?
  var conflict: Any?
  var loadError: IOError?
  var saveError: IOError?
  var lastEditId: Any?
  /** How many times the file was written since it was opened. */
  var writeCount: Long
  var documentFileId: UID?

  /** Whether there are edits since the last save. */
  val isDirty: Boolean get() = operationsSinceLastSave.operations.isNotEmpty()

  companion object : HostEntityType<DocumentFileEntity>(DocumentFileEntity::class)
}

/** The edits of a document since it was last saved. */
data class OTStorage(val operations: List<andel.operation.Operation>) {
  companion object {
    val empty: OTStorage = OTStorage(emptyList())
  }
}

fun DocumentFileEntity.isDirty(): Boolean = isDirty

val DocumentEntity.documentFileEntity: DocumentFileEntity? get() = lookupOne(DocumentFileEntity::document, this)
@JvmName("getDocumentFileEntityOfDocumentEntity") fun DocumentEntity.getDocumentFileEntity(): DocumentFileEntity? = documentFileEntity

/** The id under which the backend knows the file of a document. */
fun documentFileId(documentFile: DocumentFileEntity): fleet.api.document.DocumentFileId =
  fleet.api.document.DocumentFileId(documentFile.documentFileId ?: UID(documentFile.fileAddress.toString()))
@JvmName("documentFileIdOfDocumentFileEntity") fun DocumentFileEntity.documentFileId(): fleet.api.document.DocumentFileId = documentFileId(this)
