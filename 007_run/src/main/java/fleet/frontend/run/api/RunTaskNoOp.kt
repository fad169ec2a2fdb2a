/*
 * Supplies a run task request context callback that leaves the request unchanged.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunTaskRequestEntity
import fleet.kernel.SharedChangeScope

internal val runTaskNoOp: SharedChangeScope.(RunTaskRequestEntity) -> Unit = {}
