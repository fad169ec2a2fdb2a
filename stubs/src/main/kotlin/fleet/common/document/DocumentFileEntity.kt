// Stand-in for the host's file of a document (fleet.common.document.DocumentFileEntity): the document loaded from
// a file, with what is known of its encoding, line endings and save state.
package fleet.common.document

import andel.operation.Operation
import andel.text.LineEnding
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.DetectedCharset
import fleet.api.FileAddress
import fleet.api.IOError
import fleet.common.HostEntityType
import fleet.rpc.core.Blob
import fleet.util.UID
import fleet.util.openmap.BoundedOpenMap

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
  var conflict: FileConflict?
  var loadError: IOError?
  var saveError: IOError?
  var lastEditId: Any?
  /** How many times the file was written since it was opened. */
  var writeCount: Long
  var documentFileId: UID?

  /** Whether the edits since the last save, one after the other, change the text (an undo back to it leaves it clean). */
  val isDirty: Boolean get() = !operationsSinceLastSave.operations.fold(Operation.empty()) { a, b -> andel.operation.compose(a, b) }.isIdentity

  companion object : HostEntityType<DocumentFileEntity>(DocumentFileEntity::class)
}

/** The file changed on disk while its document has unsaved edits: the disk version and the hash it has there. */
data class FileConflict(val theirsHash: Blob, val theirs: andel.text.Text)

/**
 * Takes the disk version [theirs] of the document's file into [document]: its text becomes that version by an edit (which
 * its carets, anchors and undo logs follow), whose hash [theirsHash] is the one a save may overwrite, and the conflict is
 * resolved.
 */
fun com.jetbrains.rhizomedb.ChangeScope.reload(document: DocumentEntity, theirsHash: Blob, theirs: andel.text.Text) {
  mutate(document, this, BoundedOpenMap.emptyBounded()) { it.edit(Operation.diff(document.text.toString(), theirs.toString())) }
  document.documentFileEntity?.let { file ->
    file.conflict = null
    file.hashToOverwrite = theirsHash
    file.operationsSinceLastSave = OTStorage.empty
  }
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
