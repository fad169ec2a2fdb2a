package fleet.frontend.code.formatter.api

import andel.editor.MutableDocument
import andel.editor.insert
import andel.rebase
import com.jetbrains.rhizomedb.exists
import fleet.common.document.DocumentEntity
import fleet.common.document.captureOperation
import fleet.frontend.document.mutate
import fleet.frontend.editor.edit
import fleet.kernel.change

/**
 * Applies the result of a reformat to the document: through the editor that asked for it when
 * there is one (so it is undone as one edit), else to the document directly. Indentation that the
 * reformat removed from lines where a caret stood is put back, and the editor's saga ends.
 */
suspend fun DocumentEntity.applyOperationToDocument(context: ReformatContext.WithResult) {
  val documentEntity = this
  change {
    val operation = context.operation
    if (operation != null && documentEntity.exists()) {
      fun MutableDocument.applyResult() {
        edit(operation.captureOperation(documentEntity).rebase(this))
        // A saved caret's line that the reformat left empty gets its indentation back.
        for (savedCaret in context.savedCarets) {
          val lineStart = rebase(savedCaret.location, this)
          val line = text.lines().atCharOffset(lineStart)
          if (line.fromChar == lineStart && line.toCharExcludingSeparator == lineStart) {
            insert(lineStart, savedCaret.content)
          }
        }
      }
      val editor = context.editor
      if (editor != null && editor.exists()) {
        editor.edit(this) { document.applyResult() }
      }
      else {
        documentEntity.mutate(this) { it.applyResult() }
      }
    }
    context.cancellableSaga?.takeIf { it.exists() }?.let { delete(it) }
  }
}
