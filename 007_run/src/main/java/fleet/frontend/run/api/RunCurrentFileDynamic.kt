package fleet.frontend.run.api

import fleet.common.document.EditorEntity
import fleet.frontend.run.impl.currentFileRunConfig
import fleet.kernel.plugins.ContributionScope
import kotlinx.coroutines.launch
import noria.model.OptionalRequirement
import noria.model.PresenterScope

/**
 * Run Current File where an editor was focused last: its document's configuration (a collector service's task, else
 * what the ad-hoc providers of its media type make of it) runs; without an editor the action is disabled.
 */
internal class RunCurrentFileDynamic(
  private val lastEditor: OptionalRequirement<EditorEntity>,
  private val scope: ContributionScope,
) : (PresenterScope) -> Unit {
  override fun invoke(presenter: PresenterScope) {
    val document = presenter.getValue(lastEditor)?.document
    if (document == null) {
      presenter.setEnabled(false)
      return
    }
    presenter.callback {
      scope.contributorScope.launch {
        document.currentFileRunConfig()?.let { runConfigNode(it, origin = RunOrigin.CURRENT_FILE) }
      }
    }
  }
}
