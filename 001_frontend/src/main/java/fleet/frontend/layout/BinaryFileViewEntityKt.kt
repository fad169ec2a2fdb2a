package fleet.frontend.layout

import fleet.api.FileAddress
import fleet.common.document.openSharedBinaryFileEntity
import fleet.common.fs.BinaryFileEntity
import fleet.frontend.document.findDocumentApi
import fleet.navigation.common.api.ViewTypeId
import fleet.tracing.spannedScope

val BinaryFileViewTypeId: ViewTypeId<BinaryFileViewLocation> = ViewTypeId("binaryFile")

/**
 * Opens the shared binary file entity for [fileAddress] inside a tracing span.
 * @return null if no shared file entity was opened.
 */
suspend fun openBinaryDocument(fileAddress: FileAddress): BinaryFileEntity? {
  // The span name uses the final path component; last() throws when the path has no components.
  return spannedScope("open binary file entity:" + fileAddress.path.components.last()) {
    val documentApi = findDocumentApi(fileAddress)
    openSharedBinaryFileEntity(documentApi, fileAddress)?.binaryFileEntity
  }
}
