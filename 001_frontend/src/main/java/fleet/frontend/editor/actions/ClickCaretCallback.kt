/*
 * Turns a click into a caret change. The callback reads the click data from the perform scope and
 * picks a selection-expansion mode from the click count. Inside mutate it rebases the captured
 * offsets onto the current document and passes them to clickAtOffset. Offsets are captured ahead
 * of the mutation, so each one is rebased before use.
 */
package fleet.frontend.editor.actions

import andel.CapturedOffset
import andel.editor.CaretPosition
import andel.rebaseOrNull
import fleet.common.document.EditorEntity
import fleet.frontend.actions.EditorPerformScope
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorSettingsKeys
import noria.model.Requirement
import noria.model.components.editor.ExpandSelectionMode
import noria.model.components.editor.clickAtOffset

internal class ClickCaretCallback(
  private val editorEntityKey: Requirement<EditorEntity>,
  private val addCaretModeKey: Requirement<Boolean>,
  private val targetOffsetKey: Requirement<CapturedOffset>,
  private val originOffsetKey: Requirement<CapturedOffset>,
  private val clickCountKey: Requirement<Int>,
  private val originalCaretPositionsKey: Requirement<List<CaretPosition>>,
) : (EditorPerformScope) -> Unit {
  override fun invoke(scope: EditorPerformScope) {
    val editorEntity = scope.getValue(editorEntityKey)
    // A missing value counts as false, so add-caret mode needs an explicit true.
    val addCaretMode = scope.getValue(addCaretModeKey) == true
    val caretOffset = scope.getValue(targetOffsetKey)
    val originOffset = scope.getValue(originOffsetKey)
    // A missing click count becomes 0, which falls through to LINE below. A missing caret list
    // becomes empty.
    val clickCount = scope.getValue(clickCountKey) ?: 0
    val originalCaretPositions = scope.getValue(originalCaretPositionsKey) ?: emptyList()

    // single click places the caret, double click selects a word, more clicks select the line
    val expandSelection = if (addCaretMode) ExpandSelectionMode.NONE else if (1 == clickCount) ExpandSelectionMode.EXACT else if(2 == clickCount) ExpandSelectionMode.WORD else ExpandSelectionMode.LINE

    scope.mutate {
      // If the target offset cannot be rebased, the click is dropped with no change.
      val offset = rebaseOrNull(caretOffset, this.document) ?: return@mutate
      val adjustedOriginOffset = originOffset?.let {
        // The origin is capped at the text length. An origin that cannot be rebased becomes null
        // and is passed on as null.
        rebaseOrNull(it, this.document)?.coerceAtMost(this.document.text.charsCount())
      }
      clickAtOffset(
        offset,
        querySettingsKey(EditorSettingsKeys.honorCamelHumps, editorEntity?.document),
        expandSelection,
        adjustedOriginOffset,
        addCaretMode,
        originalCaretPositions,
      )
    }
  }
}
