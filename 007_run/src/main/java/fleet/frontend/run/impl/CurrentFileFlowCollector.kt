/*
 * Sends the Run Current File entry for one snapshot into a channel. The configuration lookup runs
 * in the given scope; if it takes longer than 500 ms, null is sent first. The item then follows,
 * or null if there is no configuration.
 */
package fleet.frontend.run.impl

import fleet.common.document.DocumentEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withTimeoutOrNull

internal class CurrentFileFlowCollector(
  private val channel: ProducerScope<GotoRunItem.Good?>,
  private val provider: GotoRunProvider,
) {
  suspend fun collect(
    scope: CoroutineScope,
    triple: Triple<DocumentEntity, Long, Boolean>?,
  ) {
    val configJob = scope.async {
      CurrentFileConfigJob(triple).invoke()
    }
    val ce = withTimeoutOrNull(500) {
      CurrentFileConfigAwait(configJob).invoke()
    }
    // Clear the entry while the configuration is still being computed
    if (ce == null) {
      channel.send(null)
    }
    val config = ce ?: configJob.await()

    val item = config?.let {
      GotoRunItem.Good(it, provider.pluginScope, title = "Run Current File", subtitle = it.presentation().title)
    }
    channel.send(item)
  }
}
