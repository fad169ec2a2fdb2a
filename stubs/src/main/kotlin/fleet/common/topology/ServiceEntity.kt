// Stand-in for the host's service entities (fleet.common.topology.ServiceEntity): a remote api of the workspace
// by name, the provider that serves it, and the service it mirrors, if any.
package fleet.common.topology

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.HostEntityType
import fleet.kernel.DurableEntity
import fleet.kernel.ResolvableApiEntity

interface ServiceEntity<Api> : DurableEntity, ResolvableApiEntity {
  // The defaults below are for an api's client stub (an RPC proxy, which implements the service's interface but is
  // no entity of the database); the service entities override them all (Entity.eid likewise).
  var api: String
    get() = error(NOT_AN_ENTITY)
    set(_) = error(NOT_AN_ENTITY)
  var provider: ServiceProviderEntity
    get() = error(NOT_AN_ENTITY)
    set(_) = error(NOT_AN_ENTITY)
  var sourceOfTruth: ServiceEntity2?
    get() = error(NOT_AN_ENTITY)
    set(_) = error(NOT_AN_ENTITY)
  override val uid: fleet.util.UID get() = error(NOT_AN_ENTITY)

  companion object : HostEntityType<ServiceEntity<*>>(ServiceEntity::class)
}

private const val NOT_AN_ENTITY = "a client stub of a service's api is no entity of the database"

/** What serves a set of services: a backend process of the workspace. */
interface ServiceProviderEntity : LegacyEntity, DurableEntity {
  /** The provider's name as shown to the user. */
  var presentableName: String
  /** The provider's id, as locations that it resolves name it. */
  var providerId: fleet.api.topology.ProviderId

  companion object : HostEntityType<ServiceProviderEntity>(ServiceProviderEntity::class)
}

/** A service that another one mirrors. */
interface ServiceEntity2 : LegacyEntity {
  companion object : HostEntityType<ServiceEntity2>(ServiceEntity2::class)
}

/** The service provider whose id is [providerId], if it is there. */
fun providerById(providerId: fleet.api.topology.ProviderId): ServiceProviderEntity? =
  com.jetbrains.rhizomedb.byEntityType(ServiceProviderEntity::class).firstOrNull { it.providerId == providerId }
