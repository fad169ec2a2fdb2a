/*
 * Decides whether the rename action is shown as available, based on the editor in the action
 * context.
 */
package fleet.frontend.code.rename

import fleet.frontend.actions.getEditorEntity
import noria.model.ActionContext
import noria.model.ActionPresentation

internal object RenameActionPresentation : (ActionContext, ActionPresentation) -> ActionPresentation? {

  override fun invoke(actionContext: ActionContext, defaultPresentation: ActionPresentation): ActionPresentation? {
    val editor = actionContext.getEditorEntity()
    // Keeps every other field of the default presentation and changes only availability.
    return defaultPresentation.copy(available = renameCanBeStarted(editor))
  }
}
