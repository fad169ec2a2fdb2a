/*
 * Private top-level property reference to the taskType of context-actions provider entities.
 */
package fleet.frontend.run.impl

import fleet.frontend.run.api.RunTaskContextActionsProviderEntity

private val extraContextActionsTaskType = RunTaskContextActionsProviderEntity::taskType
