/*
 * Property reference for reading a request's run node through runNodeEntity.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunTaskRequestEntity

internal val runTaskRunNodeEntityAccessor = RunTaskRequestEntity::runNodeEntity
