// Stand-in for the host's fleet.api.topology.ProviderId: the id of a provider of workspace services.
package fleet.api.topology

import kotlinx.serialization.Serializable

@Serializable
data class ProviderId(val id: String) {
  override fun toString(): String = id

  companion object {
    fun random(): ProviderId = ProviderId(java.util.UUID.randomUUID().toString())
  }
}
