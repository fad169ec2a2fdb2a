package fleet.frontend.fsd

import fleet.common.FsService
import fleet.frontend.localHostId

/** The file system of this machine, once its service is there. */
val localFsServiceOrNull: FsService?
  get() = fleet.common.topology.service(localHostId, FsService::class)

@JvmName("localFsServiceOrNullNow")
fun getLocalFsServiceOrNull(): FsService? = localFsServiceOrNull
