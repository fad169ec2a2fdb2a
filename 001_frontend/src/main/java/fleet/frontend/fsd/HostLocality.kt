package fleet.frontend.fsd

import fleet.common.topology.Host
import fleet.frontend.localHostId

/** Whether this host is the machine the frontend runs on. */
val Host.isLocalHost: Boolean
  get() = hostId == localHostId
