package fleet.frontend.editor.actions

import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.kernel.SharedChangeScope

/**
 * Saving a scratch over a file that another document holds: the file entity moves to the scratch
 * document, whose edits it saves from now on; [existingDocument] is left without a file.
 */
internal class ReplaceExistingFileChange(
  private val existingFile: DocumentFileEntity,
  private val document: DocumentEntity,
  @Suppress("unused") existingDocument: DocumentEntity,
) : (SharedChangeScope) -> Unit {
  override fun invoke(scope: SharedChangeScope) {
    existingFile.document = document
    existingFile.editLogEntity = document.editLogEntity
  }
}
