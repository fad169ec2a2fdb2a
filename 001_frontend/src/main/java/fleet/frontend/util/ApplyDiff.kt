package fleet.frontend.util

import com.jetbrains.rhizomedb.exists
import fleet.api.codeinsight.GlobalDiff
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import andel.undo.UndoGroupKey
import fleet.common.document.asDocument
import fleet.common.document.captureOperation
import fleet.common.document.editors
import fleet.frontend.document.mutate
import fleet.frontend.editor.edit
import fleet.kernel.byUidOrNull
import fleet.kernel.change

/**
 * Applies [diff] in one change: each document's operation is rebased onto the document's current text and edited
 * through [editorsWithFocus] when that editor shows the document, else through another editor of it, as one undo
 * step under [undoGroupKey]. A document that no editor shows is edited without an undo step; one that is gone is
 * skipped.
 */
suspend fun applyDiff(diff: GlobalDiff, undoGroupKey: UndoGroupKey, editorsWithFocus: EditorEntity? = null) {
  change {
    diff.changedDocuments.forEach { (uid, versionedOperation) ->
      val documentEntity = byUidOrNull<DocumentEntity>(uid)?.takeIf { it.exists() } ?: return@forEach
      val operation = versionedOperation.captureOperation(documentEntity.asDocument()).rebase(documentEntity.asDocument())
      val editor = editorsWithFocus?.takeIf { it.exists() && it.document == documentEntity }
                   ?: documentEntity.editors.firstOrNull()
      if (editor != null) {
        editor.edit(this, undoGroupKey) { document.edit(operation) }
      }
      else {
        documentEntity.mutate(this) { it.edit(operation) }
      }
    }
  }
}
