/*
 * Serves DocumentApi calls locally by forwarding each one, with its arguments unchanged, to a
 * single DocumentApiImpl and returning that result as is.
 */
package fleet.frontend.document

import fleet.api.FileAddress
import fleet.api.IOError
import fleet.api.OpenMode
import fleet.api.RpcResult
import fleet.api.document.DocumentFileId
import fleet.api.workspace.document.DocumentApi
import fleet.common.document.DocumentApiImpl
import fleet.util.UID

internal class FrontendDocumentApi : DocumentApi {
    /**
     * There is one DocumentApiImpl per FrontendDocumentApi, constructed with the argument 3. Every
     * override below goes through this same object, so whatever state it keeps is shared across
     * all calls.
     */
    val documentApi = DocumentApiImpl(3)

    override suspend fun openTextFile(fileAddress: FileAddress): RpcResult<UID, IOError> =
        documentApi.openTextFile(fileAddress)

    override suspend fun openBinaryFile(fileAddress: FileAddress): RpcResult<UID, IOError> =
        documentApi.openBinaryFile(fileAddress)

    override suspend fun reload(documentId: DocumentFileId): IOError? =
        documentApi.reload(documentId)

    override suspend fun move(
        documentId: DocumentFileId,
        newAddress: FileAddress,
        force: Boolean
    ): IOError? =
        documentApi.move(documentId, newAddress, force)

    override suspend fun save(documentId: DocumentFileId, mode: OpenMode, ignoreConflicts: Boolean): IOError? =
        documentApi.save(documentId, mode, ignoreConflicts)

    override suspend fun autoSaveAll() {
        documentApi.autoSaveAll()
    }
}
