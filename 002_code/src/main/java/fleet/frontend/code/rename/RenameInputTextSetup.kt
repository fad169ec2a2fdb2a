/*
 * Sets up the one-line rename input: it links the input to the session, fills it with the text
 * under the initial leaf marker, and places its caret where the editor's caret sat within that
 * marker.
 */
package fleet.frontend.code.rename

import andel.editor.mutate
import andel.editor.setCaretAtOffset

import fleet.common.document.EditorEntity
import fleet.common.document.SharedRangeMarker
import fleet.common.document.substring
import fleet.common.document.textRange
import fleet.frontend.editor.multiCaret

import noria.ui.components.TextInputMode
import noria.ui.components.createTextInputData

private class RenameInputTextSetup(
  private val sessionEntity: RenameNewSessionEntity,
  private val initialLeafMarker: SharedRangeMarker,
  private val selectAll: Boolean,
  private val editor: EditorEntity
) : (RenameInputTextEntity) -> Unit {
  override fun invoke(inputText: RenameInputTextEntity) {
    inputText.session = sessionEntity

    val textInputData = createTextInputData(
      initialLeafMarker.substring,
      selectAll,
      textInputMode = TextInputMode.OneLine
    )
    inputText.value = textInputData.copy(
      editor = textInputData.editor.mutate {
        val selection = textInputData.editor.multiCaret.primaryCaret.selection
        // Moves the editor caret into the input's coordinates: if the marker starts at offset 120
        // and the caret is at 123, the input caret goes to 3.
        val caretOffset = editor.multiCaret.primaryCaret.offset - initialLeafMarker.textRange.start
        // The selection from createTextInputData is kept only when selectAll is set and
        // autoRenameOnTypingMode is off; otherwise only the caret is placed.
        if (selectAll && !sessionEntity.autoRenameOnTypingMode) {
          setCaretAtOffset(caretOffset, selection.start, selection.end)
        }
        else {
          setCaretAtOffset(caretOffset)
        }
      }
    )
  }
}

internal fun RenameInputTextEntity.renameInputTextInit(
  sessionEntity: RenameNewSessionEntity,
  initialLeafMarker: SharedRangeMarker,
  selectAll: Boolean,
  editor: EditorEntity,
) = RenameInputTextSetup(sessionEntity, initialLeafMarker, selectAll, editor).invoke(this)
