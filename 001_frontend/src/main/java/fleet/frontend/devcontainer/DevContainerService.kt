/*
 * Declares dev container operations on one host: listing and deleting containers, building an
 * image, starting a container and launching a workspace. Each operation wraps its outcome in
 * Result, and the longer ones report progress to a Listener as Status values, with the build
 * statuses carrying a Channel of strings.
 */
package fleet.frontend.devcontainer

import fleet.api.HostId
import fleet.dock.api.ShipHandle
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel

interface DevContainerService {
  val hostId: HostId
  suspend fun listContainers(pluginScope: PluginScope): Result<List<Container>>
  suspend fun deleteContainer(pluginScope: PluginScope, id: DevContainerId): Result<Any>
  suspend fun buildImage(
    params: DevContainerContext,
    imageTag: String,
    listener: Listener
  ): Result<String>

  suspend fun startContainer(
    params: DevContainerContext,
    id: DevContainerId,
    waitFoResult: Boolean,
    listener: Listener
  ): Result<String>
  
  /**
   * Accepts only the Id variant, so both name and id are required; the ShipHandle arrives later
   * through the Deferred.
   */
  suspend fun launchWorkspace(
    params: DevContainerContext,
    id: DevContainerId.Id,
    listener: Listener
  ): Result<Deferred<ShipHandle>>


  data class Container(val name: String, val id: String)

  interface Listener {
    suspend fun onUpdate(status: Status)

    // A Listener that ignores every update, for callers that need no progress.
    companion object Empty : Listener {
      override suspend fun onUpdate(status: Status) {
      }
    }
  }

  sealed class Status {
    data object ShippingFleet : Status()
    data class BuildingImage(val channel: Channel<String>) : Status()
    data class BuildingProject(val channel: Channel<String>) : Status()
    data class StartingContainer(val imageId: String) : Status()
  }
}
