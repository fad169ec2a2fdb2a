/*
 * Builds the action that reads the optional editor entity, hands it to getBraceMatcher and moves
 * cursors to the matching brace within an editor mutation, under a registered name alias.
 */
package fleet.frontend.lang

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.readEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter

internal object MoveToMatchingBraceAction : (ActionBuilder) -> Presenter {

  override fun invoke(action: ActionBuilder): Presenter {
    action.allowSupervisor()
    val editorEntityKey = action.optional(FleetDataKeys.editorEntity)
    action.nameAliases("Move Cursor to Matching Brace")
    return action.readEditorCallback {
      // May be null because the requirement is optional.
      val entity = getValue(editorEntityKey)
      mutate {
        moveToMatchingBrace(getBraceMatcher(entity))
      }
    }
  }

}
