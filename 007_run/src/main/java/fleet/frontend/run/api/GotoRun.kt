/*
 * Declares two action tags and two contribution points that each register a new provider entity
 * for a task type. One stores a suspending function that returns context actions for a run
 * configuration; the other stores a function that renders extra UI for it in a NoriaContext. Both
 * entities also record a priority, which defaults to 0.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunConfigEntity
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.protocol.run.TaskType

import noria.NoriaContext
import noria.model.Action
import noria.model.ActionTag

val GOTO_RUN_ACTION_TAG: ActionTag = ActionTag("Goto Run")

val GOTO_RUN_SUGGESTION_ACTION_TAG: ActionTag = ActionTag("Goto Run Suggestion")

@ContributionPoint
fun ContributionScope.goToRunContextActions(
  taskType: TaskType,
  priority: Int = 0,
  contextActionsProvider: suspend (RunConfigEntity) -> List<Action>,
) {
  new(RunTaskContextActionsProviderEntity::class) {
    this.taskType = taskType
    this.priority = priority
    this.contextActionsProvider = contextActionsProvider
  }
}

@ContributionPoint
fun ContributionScope.goToRunUiExtension(
  taskType: TaskType,
  priority: Int = 0,
  uiElementsProvider: (NoriaContext, RunConfigEntity) -> Unit,
) {
  new(RunTaskUiElementsProviderEntity::class) {
    this.taskType = taskType
    this.priority = priority
    this.uiElementsProvider = uiElementsProvider
  }
}
