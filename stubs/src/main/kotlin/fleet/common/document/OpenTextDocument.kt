// Stand-in for the host's opening of a workspace file as a text document (fleet.common.document): asks the
// document service to open it and finds the document entity it shares.
package fleet.common.document

import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.RpcResult
import fleet.api.workspace.document.DocumentApi
import fleet.kernel.byUidOrNull
import fleet.kernel.change
import fleet.kernel.waitForNotNull
import fleet.kernel.withEntities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** Opens the text document of [fileAddress] through [api] and keeps it open for good; fails when the file can't be read. */
suspend fun openAndLeakTextDocument(api: DocumentApi, fileAddress: FileAddress): DocumentEntity =
  when (val result = api.openTextFile(fileAddress)) {
    is RpcResult.Failure -> throw java.io.IOException("cannot open $fileAddress: ${result.error.message}")
    is RpcResult.Success -> waitForNotNull { byUidOrNull<DocumentEntity>(result.value)?.takeIf { it.exists() } }
  }

/** Opens the text document of [fileAddress] through [api] and keeps it retained while [body] runs. */
suspend fun <T> openTextDocument(api: DocumentApi, fileAddress: FileAddress, body: suspend CoroutineScope.(DocumentEntity) -> T): T {
  val document = openAndLeakTextDocument(api, fileAddress)
  val retainer = change { DocumentRetainer(document) }
  try {
    return withEntities(retainer) { coroutineScope { body(document) } }
  }
  finally {
    withContext(NonCancellable) { change { if (retainer.exists()) delete(retainer) } }
  }
}
