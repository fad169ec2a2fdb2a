/*
 * Holds a reflective, mutable reference to the run config entity property of a run task request.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.RunTaskRequestEntity
import kotlin.reflect.KMutableProperty1

private val runConfigEntityProperty: KMutableProperty1<RunTaskRequestEntity, RunConfigEntity?> = RunTaskRequestEntity::runConfigEntity
