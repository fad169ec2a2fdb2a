/*
 * Holds a reflective, mutable reference to the run node entity property of a run task request.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunTaskRequestEntity
import kotlin.reflect.KMutableProperty1

private val runNodeEntityProperty: KMutableProperty1<RunTaskRequestEntity, RunNodeEntity?> = RunTaskRequestEntity::runNodeEntity
