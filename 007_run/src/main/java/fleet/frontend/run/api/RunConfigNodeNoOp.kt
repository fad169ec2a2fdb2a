/*
 * Supplies a context callback for run task requests that changes nothing.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunTaskRequestEntity
import fleet.kernel.SharedChangeScope

internal val runConfigNodeNoOp: SharedChangeScope.(RunTaskRequestEntity) -> Unit = {}
