// Stand-in for the host's opening of a workspace file as bytes (fleet.common.document): the binary file entity that the document service shares.
package fleet.common.document

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.RpcResult
import fleet.api.workspace.document.DocumentApi
import fleet.common.fs.BinaryFileEntity

/** A binary file that the document service opened. */
class SharedBinaryFile(val binaryFileEntity: BinaryFileEntity)

/** Asks [documentApi] to open [fileAddress] as bytes; null when it refuses. */
suspend fun openSharedBinaryFileEntity(documentApi: DocumentApi, fileAddress: FileAddress): SharedBinaryFile? =
  when (documentApi.openBinaryFile(fileAddress)) {
    is RpcResult.Failure -> null
    is RpcResult.Success -> BinaryFileEntity::class.byEntityType().firstOrNull { it.fileAddress == fileAddress }?.let(::SharedBinaryFile)
  }
