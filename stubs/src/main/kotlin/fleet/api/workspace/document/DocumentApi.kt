// Stand-in for the host's fleet.api.workspace.document.DocumentApi: the service that opens, reloads, moves and
// saves the files that the frontend edits as documents.
package fleet.api.workspace.document

import fleet.api.FileAddress
import fleet.api.IOError
import fleet.api.OpenMode
import fleet.api.RpcResult
import fleet.api.document.DocumentFileId
import fleet.util.UID

interface DocumentApi {
  suspend fun openTextFile(fileAddress: FileAddress): RpcResult<UID, IOError>
  suspend fun openBinaryFile(fileAddress: FileAddress): RpcResult<UID, IOError>
  suspend fun reload(documentId: DocumentFileId): IOError?
  suspend fun move(documentId: DocumentFileId, newAddress: FileAddress, force: Boolean): IOError?
  suspend fun save(documentId: DocumentFileId, mode: OpenMode, ignoreConflicts: Boolean): IOError?
  suspend fun autoSaveAll()
}
