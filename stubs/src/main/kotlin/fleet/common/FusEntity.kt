// Stand-in for the host's usage-statistics clients by kind (fleet.common.fusEntity).
package fleet.common

import fleet.common.fus.fusEventLogger
import fleet.dock.connectors.fus.FusApiKind
import fleet.reporting.fus.api.FusApi

/** The usage-statistics client of one kind. */
class FusEntity(val kind: FusApiKind, val fusApi: FusApi)

private val fusEntities = FusApiKind.entries.associateWith { FusEntity(it, FusApi(fusEventLogger)) }

/** The client of [kind]; its logger is the one this process logs to. */
fun fusEntity(kind: FusApiKind): FusEntity = fusEntities.getValue(kind)
