/*
 * Wraps a deferred configuration lookup so that invoking it suspends until the lookup finishes and
 * returns its possibly null result.
 */
package fleet.frontend.run.impl

import fleet.common.run.api.RunConfigEntity

import kotlinx.coroutines.Deferred

internal class CurrentFileConfigAwait(private val configJob: Deferred<RunConfigEntity?>) {

  suspend operator fun invoke(): RunConfigEntity? = configJob.await()

}
