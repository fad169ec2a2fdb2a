// Stand-in for the host's service topology (fleet.common.topology): the machines of the workspace, the services
// they serve and the machine that serves each one.
package fleet.common.topology

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.HostId
import fleet.api.Os
import fleet.common.ExecService
import fleet.common.FsService
import fleet.common.HostEntityType
import fleet.common.WatchService
import fleet.kernel.rete.Query
import fleet.rpc.RemoteApiDescriptor
import kotlin.reflect.KClass

/** A service that one machine serves. */
interface HostServiceEntity : LegacyEntity {
  var host: HostEntity

  /** The machine that serves this service. */
  val servingHost: Host get() = Host(host)

  companion object : HostEntityType<HostServiceEntity>(HostServiceEntity::class)
}

/** A machine of the workspace, as an entity. */
interface HostEntity : LegacyEntity {
  var hostId: HostId

  companion object : HostEntityType<HostEntity>(HostEntity::class)
}

val HostServiceEntity.servingHostId: HostId get() = host.hostId
@Suppress("EXTENSION_SHADOWED_BY_MEMBER") val HostServiceEntity.servingHost: Host get() = Host(host)

/** The service of type [kclass] that machine [hostId] serves. */
fun <S : HostServiceEntity> service(hostId: HostId, kclass: KClass<S>): S? =
  byEntityType(kclass).firstOrNull { it.servingHostId == hostId }

/** A machine of the workspace and the services it serves. */
data class Host(val entity: HostEntity) {
  val hostId: HostId get() = entity.hostId
  val fs: Filesystem get() = Filesystem(this)
  /** The process runner this machine serves. */
  val exec: ExecService get() = service(hostId, ExecService::class) ?: error("machine $hostId serves no process runner")
  val os: Os get() = service(hostId, FsService::class)?.os ?: Os.local()
  /** The unix-domain sockets of this machine. */
  val unixSocket: UnixSocketService get() = UnixSocketService(this)

  inline fun <reified S : HostServiceEntity> service(): S? = service(hostId, S::class)

  companion object {
    fun lookup(hostId: HostId): Host? = all(this).firstOrNull { it.hostId == hostId }
  }
}

/** Every machine of the workspace. */
fun all(@Suppress("UNUSED_PARAMETER") hosts: Host.Companion): List<Host> = byEntityType(HostEntity::class).map(::Host)

/** The machines of the workspace, as a query. */
fun each(hosts: Host.Companion): Query<Host> = Query { all(hosts) }

/** The file system of one machine: its file service and its watcher. */
data class Filesystem(val servingHost: Host) {
  /** The file service of the machine. */
  val fs: FsService get() = servingHost.service() ?: error("machine ${servingHost.hostId} serves no file system")
  /** The operating system of the machine. */
  val os: Os get() = servingHost.os
  /** The file watcher of the machine. */
  val watch: WatchService get() = servingHost.service() ?: error("machine ${servingHost.hostId} serves no file watcher")
  /** The user's home folder on the machine; null where the machine serves no file system or has none. */
  val userHome: fleet.api.FileAddress?
    get() = servingHost.service<FsService>()?.userHome?.let { fleet.api.FileAddress(servingHost.hostId, it) }

  companion object {
    fun lookup(hostId: HostId): Filesystem? = Host.lookup(hostId)?.fs
  }
}

/** A remote api that a service provider serves. */
class ApiService<A : Any>(val api: A)

/** The api of [descriptor] that machine [host] serves: those this machine serves itself; no remote api is reachable. */
@Suppress("UNUSED_PARAMETER")
fun <A : Any> service(host: Host, descriptor: RemoteApiDescriptor<A>): ApiService<A>? =
  (descriptor as? fleet.rpc.LocalApiDescriptor<A>)?.served?.let(::ApiService)

@Suppress("UNUSED_PARAMETER")
fun <A : Any> ServiceProviderEntity.service(descriptor: RemoteApiDescriptor<A>): ApiService<A>? = null

/** The api that [this] service serves, under the top-level name some callers import. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
val <A : Any> ApiService<A>.api: A get() = this.api
