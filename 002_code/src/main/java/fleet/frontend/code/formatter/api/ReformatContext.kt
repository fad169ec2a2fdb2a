/*
 * Carries reformat state in two stages: PreCall holds the mode, saved carets, captured ranges and
 * optional saga before formatting runs, and withResult turns it into WithResult. WithResult keeps
 * the carets and saga, and adds the resulting operation and the editor taken from the mode.
 */
package fleet.frontend.code.formatter.api

import andel.CapturedTextRange
import andel.rebase
import andel.text.TextRange
import fleet.api.workspace.document.VersionedOperation
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.asDocument
import fleet.frontend.editor.CancellableEditorSagaEntity

sealed class ReformatContext {
  data class PreCall(
    val mode: ReformatMode,
    val savedCarets: List<SavedCaret>,
    val rangesToReformat: List<CapturedTextRange>,
    val cancellableSaga: CancellableEditorSagaEntity?,
  ) : ReformatContext() {

    /**
     * Maps each captured range through rebase against the document's current state, giving one
     * TextRange per input range in the same order.
     */
    fun actualRangesToReformat(document: DocumentEntity): List<TextRange> =
      document.asDocument().let { doc -> rangesToReformat.map { it.rebase(doc) } }

    /**
     * The captured ranges are dropped here, and the editor comes from mode.editorIfExists.
     */
    fun withResult(operation: VersionedOperation?): WithResult {
      return WithResult(savedCarets, cancellableSaga, operation, mode.editorIfExists)
    }
  }

  data class WithResult(
    val savedCarets: List<SavedCaret>,
    val cancellableSaga: CancellableEditorSagaEntity?,
    val operation: VersionedOperation?,
    val editor: EditorEntity?,
  ) : ReformatContext()
}
