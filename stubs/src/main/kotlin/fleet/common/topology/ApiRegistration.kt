// Stand-in for the host's registration of the apis a service provider serves (fleet.common.topology.ApiRegistration).
package fleet.common.topology

import fleet.api.HostId
import fleet.api.topology.ProviderId

/** The receiver on which a service provider registers the apis it serves, on machine [hostId]. */
class ApiRegistration(val name: String, val providerId: ProviderId, val hostId: HostId)
