package fleet.frontend.editor.typing

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.TransientEditor

/**
 * A legacy handler of delete and backspace, used when the document's language has no typing
 * assists. Handlers are chained like [TypingHandler]s.
 */
abstract class BackspaceHandler : BaseEditorHandler<BackspaceHandler>() {
  /** Whether this handler takes part for [editor]. */
  open fun isApplicableFor(editor: MutableEditor): Boolean = true

  /**
   * Deletes at [caret], backward (backspace) or forward (delete). By default this hands the work on
   * to originalHandler.
   */
  open suspend fun TransientEditor.handleDelete(caret: Caret, backward: Boolean) {
    originalHandler?.run { this@handleDelete.handleDelete(caret, backward) }
  }
}
