/*
 * Builds the "Run Current File" action by registering that alias, optionally reading the last
 * editor entity and passing it with the contribution scope to a dynamic presenter.
 */
package fleet.frontend.run.api

import fleet.frontend.actions.FleetDataKeys
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionBuilder
import noria.model.Presenter

internal class RunActionBuilder(private val scope: ContributionScope) : (ActionBuilder) -> Presenter {
  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.nameAliases("Run Current File")
    val lastEditor = actionBuilder.optional(FleetDataKeys.lastEditorEntity)

    return actionBuilder.dynamic(
      RunCurrentFileDynamic(lastEditor, scope)
    )
  }
}
