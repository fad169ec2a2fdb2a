/*
 * Registers an action that turns a drag into a rectangular multi-caret selection. On the
 * SelectRectangle trigger it reads an origin offset, an origin point, a target point and the
 * editor viewport from the action context. All four are required inputs. Inside a mutate block,
 * the origin offset is rebased onto the current document before selectRectangle is called; if
 * rebasing gives null, nothing is selected.
 */
package fleet.frontend.editor.actions

import andel.rebaseOrNull
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.CARET_OR_SELECTION_CHANGE_ACTION_TAG
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter
import noria.model.Requirement
import noria.model.components.editor.selectRectangle
import noria.ui.components.editor.IEditorViewport

object SelectRectangleAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder) = buildAction.run {

    allowSupervisor()
    tags(CARET_OR_SELECTION_CHANGE_ACTION_TAG)

    // The start is kept both as a document offset and as a point, while the end is kept only as a
    // point.
    val originOffset = required(CommonDataKeys.originOffset)
    val originPoint = required(CommonDataKeys.originPoint)
    val targetOffset = required(CommonDataKeys.targetPoint)
    val editorViewportKey: Requirement<IEditorViewport> = required(CommonDataKeys.editorViewport)

    shortcut(CommonTrigger.SelectRectangle)

    nameAliases("Select Rectangle with Multi-Cursor")

    // Values are read when the callback runs, not when the action is built.
    readEditorCallback(block = {
      val editorViewport = getValue(editorViewportKey)
      val startOffset = getValue(originOffset)
      val startPoint = getValue(originPoint)
      val endPoint = getValue(targetOffset)
      mutate {
        // The captured origin may no longer exist in the current document
        startOffset.rebaseOrNull(document)?.let { offset ->
          selectRectangle(offset, startPoint, endPoint, editorViewport)
        }
      }
    })
  }
}
