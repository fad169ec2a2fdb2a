// Stand-in for the host's service entities (fleet.common.topology.ServiceEntity): a remote api of the workspace
// by name, the provider that serves it, and the service it mirrors, if any.
package fleet.common.topology

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.HostEntityType
import fleet.kernel.DurableEntity
import fleet.kernel.ResolvableApiEntity

interface ServiceEntity<Api> : DurableEntity, ResolvableApiEntity {
  var api: String
  var provider: ServiceProviderEntity
  var sourceOfTruth: ServiceEntity2?

  companion object : HostEntityType<ServiceEntity<*>>(ServiceEntity::class)
}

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
