/*
 * Registers an action, bound to the SetCaretWithSelection trigger, that moves the caret to a
 * target offset while selecting text. All keys are handed to ClickCaretCallback, which reads them
 * when the editor callback runs.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter

object SetCaretWithSelectionAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder) = buildAction.run {

    allowSupervisor()

    tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)

    // Only the target offset is required; the action cannot run without it.
    val offset = required(CommonDataKeys.targetOffset)

    // The remaining inputs are optional and may be absent: add-caret mode, editor entity, origin
    // offset, click count and the original caret positions.
    val addCaretMode = optional(CommonDataKeys.addCaretMode)

    val editorEntity = optional(FleetDataKeys.editorEntity)

    val originEditorEntity = optional(CommonDataKeys.originOffset)

    val clickCount = optional(CommonDataKeys.clickCount)

    val originalCarets = optional(CommonDataKeys.originalCaretPositions)

    shortcut(CommonTrigger.SetCaretWithSelection)

    nameAliases(
      "Move Caret with Selection",
      "Set Cursor Offset and Select Text",
      "Move Cursor with Selection"
    )



    readEditorCallback(block = ClickCaretCallback(
      editorEntityKey = editorEntity,
      addCaretModeKey = addCaretMode,
      targetOffsetKey = offset,
      originOffsetKey = originEditorEntity,
      clickCountKey = clickCount,
      originalCaretPositionsKey = originalCarets
    )
    )

  }
}
