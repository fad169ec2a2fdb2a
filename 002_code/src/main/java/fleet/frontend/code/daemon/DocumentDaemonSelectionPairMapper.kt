/*
 * Pairs an editor with the selection of its primary caret, ignoring any secondary carets, as a
 * reusable mapping function.
 */
package fleet.frontend.code.daemon

import andel.text.TextRange
import fleet.common.document.EditorEntity
import fleet.frontend.editor.multiCaret

private object DocumentDaemonSelectionPairMapper : (EditorEntity) -> Pair<EditorEntity, TextRange> {
  override fun invoke(editor: EditorEntity): Pair<EditorEntity, TextRange> = editor to editor.multiCaret.primaryCaret.selection
}
