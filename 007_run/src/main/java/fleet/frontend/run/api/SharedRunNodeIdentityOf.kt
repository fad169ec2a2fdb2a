/*
 * Maps a run task request to its nullable sharedRunNodeIdentity.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.SharedRunNodeIdentity

internal val sharedRunNodeIdentityOf: (RunTaskRequestEntity) -> SharedRunNodeIdentity? = { entity0 ->
    entity0.sharedRunNodeIdentity
}
