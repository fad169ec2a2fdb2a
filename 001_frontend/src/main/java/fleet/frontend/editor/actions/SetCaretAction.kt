/*
 * Registers the action behind the SetCaret trigger. It needs a target offset and may also read
 * add-caret mode and the editor entity. Inside mutate it rebases the offset onto the current
 * document and calls clickAtOffset with it.
 */
package fleet.frontend.editor.actions

import andel.editor.MultiCaretData
import andel.rebaseOrNull
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.editor.layout
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter
import noria.model.components.editor.clickAtOffset

internal val SetCaretAction: ActionBuilder.() -> Presenter = {
    allowSupervisor()
    tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)
    shortcut(CommonTrigger.SetCaret)
    nameAliases("Move Caret to Offset", "Set Cursor Offset", "Move Cursor")
    val targetOffsetKey = required(CommonDataKeys.targetOffset)
    val addCaretModeKey = optional(CommonDataKeys.addCaretMode)
    val editorEntityKey = optional(FleetDataKeys.editorEntity)
    readEditorCallback {
        val targetOffset = getValue(targetOffsetKey)
        // Both optional values may be null. A null add-caret mode is treated as false further
        // down.
        val addCaretMode = getValue(addCaretModeKey)
        val editorEntity = getValue(editorEntityKey)
        mutate {
            val focusPlace = editorEntity?.layout?.editorFocusPlace
            // An offset that no longer rebases onto this document ends the mutation with no caret
            // change.
            val offset = rebaseOrNull(targetOffset, document) ?: return@mutate
            MultiCaretData.logger.trace { "Set caret action, offset: $offset, capturedOffset: ${targetOffset}" }

            // Only the offset, the camel-hump setting and the typing-buffer flag are passed, so
            // clickAtOffset's other parameters take their defaults. The setting is looked up for
            // the entity's document, which is null when there is no entity.
            clickAtOffset(
                caretPositionOffset = offset,
                honorCamelHumps = querySettingsKey(EditorSettingsKeys.honorCamelHumps, editorEntity?.document),
                isPressedTypingBuffer = addCaretMode == true,
            )
        }
    }
}
