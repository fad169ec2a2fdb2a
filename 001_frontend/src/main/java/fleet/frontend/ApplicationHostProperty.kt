package fleet.frontend

import fleet.api.HostId

/** Whether this is one of the application's own machines (the property form of [isApplicationHost]). */
val HostId.isApplicationHost: Boolean get() = isApplicationHost(this)
