/*
 * Exposes RunTaskRequestEntity's runNodeEntity property as a reusable property reference.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunTaskRequestEntity

internal val runTaskRequestRunNodeEntity = RunTaskRequestEntity::runNodeEntity
