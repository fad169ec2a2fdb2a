/*
 * Builds the action bound to the Replace shortcut, which runs a text search in REPLACE mode on the
 * last editor entity, inside the contribution's contributor scope.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.intentCallback
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal class ReplaceActionBuilder(private val contributionScope: ContributionScope) : (ActionBuilder) -> Presenter {
  override fun invoke(action: ActionBuilder): Presenter {
    action.shortcut(CommonTrigger.Replace)
    action.allowSupervisor()
    val editorEntity = action.required(FleetDataKeys.lastEditorEntity)
    return action.intentCallback(contributionScope.contributorScope) {
      // If the editor entity no longer exists, takeIfExists yields null and no search is started.
      getValue(editorEntity).takeIfExists()?.let {
        runTextSearch(it, SearchMode.REPLACE)
      }
    }
  }
}
