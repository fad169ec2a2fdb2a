// Stand-in for the host's versioned edits of documents (fleet.common.document.toVersioned, captureOperation): an
// edit paired with the version of the document it was made on, and back.
package fleet.common.document

import andel.CapturedOperation
import andel.captureOperation
import andel.editor.Document
import andel.operation.Operation
import fleet.api.workspace.document.VersionedOperation

/** This edit, made on [document]'s current version. */
fun Operation.toVersioned(document: DocumentEntity): VersionedOperation = VersionedOperation(document.editLog.timestamp, this)

/** The edit as made on its version of [document], so that it can be rebased to the current text. */
fun VersionedOperation.captureOperation(document: Document): CapturedOperation = document.captureOperation(operation, timestamp)

@JvmName("captureOperationOnEntity")
fun VersionedOperation.captureOperation(document: DocumentEntity): CapturedOperation = captureOperation(document.asDocument())
