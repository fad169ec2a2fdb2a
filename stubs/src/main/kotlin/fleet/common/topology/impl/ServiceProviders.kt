// Stand-in for the host's registration of service providers (fleet.common.topology.impl.registerServiceProvider).
package fleet.common.topology.impl

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.HostId
import fleet.api.topology.ProviderId
import fleet.common.topology.ApiRegistration
import fleet.util.UID
import kotlinx.coroutines.CoroutineScope

/**
 * Registers a provider of services named [name] on machine [hostId], living in [scope]; [body] registers its apis.
 * Here the apis stay in this process: [body] runs once on the provider's registration.
 */
@Suppress("UNUSED_PARAMETER")
fun ChangeScope.registerServiceProvider(
  part: Int,
  name: String,
  providerId: ProviderId,
  uid: UID,
  hostId: HostId,
  scope: CoroutineScope,
  body: ApiRegistration.() -> Unit,
) {
  ApiRegistration(name, providerId, hostId).body()
}
