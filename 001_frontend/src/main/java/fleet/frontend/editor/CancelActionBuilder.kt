/*
 * Builds the action bound to the Cancel shortcut, which discards the last editor's active text
 * search and hides itself when that editor has no search session.
 */
package fleet.frontend.editor

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.intentDynamic
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal class CancelActionBuilder(private val contributionScope: ContributionScope) : (ActionBuilder) -> Presenter {
  override fun invoke(action: ActionBuilder): Presenter {
    action.shortcut(CommonTrigger.Cancel)
    action.allowSupervisor()
    val editorEntity = action.required(FleetDataKeys.lastEditorEntity)
    return action.intentDynamic {
      val searchSession = getValue(editorEntity).searchSession
      if (searchSession == null) {
        setHidden(true)
        return@intentDynamic
      }
      // The session captured above, not a fresh read, is the one passed to discardSearch when the
      // callback runs.
      intentCallback(contributionScope.contributorScope) {
        discardSearch(searchSession)
      }
    }
  }
}
