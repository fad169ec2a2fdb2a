// Stand-in for the host's client connection kept in the kernel's meta (fleet.common.FleetClientKernelKey).
package fleet.common

import fleet.kernel.KernelMetaKey
import fleet.rpc.core.TransportStats
import kotlinx.coroutines.flow.MutableStateFlow

/** The frontend's connection to the workspace, as the kernel keeps it: its transport counters. */
class FleetClient {
  val stats: MutableStateFlow<TransportStats> = MutableStateFlow(TransportStats())
}

/** The key of the workspace connection in the kernel's meta; absent while the frontend runs on its own. */
object FleetClientKernelKey : KernelMetaKey<FleetClient>
