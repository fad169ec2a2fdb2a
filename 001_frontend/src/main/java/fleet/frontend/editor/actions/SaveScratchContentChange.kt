package fleet.frontend.editor.actions

import fleet.api.FileAddress
import fleet.api.IOError
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.kernel.SharedChangeScope
import java.nio.charset.Charset

/**
 * Saving a scratch to an address no file entity holds: a new file entity backs the scratch document.
 */
internal class SaveScratchContentChange(
  private val scratch: DocumentEntity,
  private val charset: Charset,
  private val fileAddress: FileAddress,
) : (SharedChangeScope) -> Pair<DocumentFileEntity?, IOError.FileAlreadyExists?> {
  override fun invoke(scope: SharedChangeScope): Pair<DocumentFileEntity?, IOError.FileAlreadyExists?> =
    scope.createDocumentFileEntity(scratch, fileAddress, charset, null) to null
}
