/*
 * Private top-level property reference to the taskType of UI-elements provider entities.
 */
package fleet.frontend.run.impl

import fleet.frontend.run.api.RunTaskUiElementsProviderEntity

private val extraUiElementsTaskType = RunTaskUiElementsProviderEntity::taskType
