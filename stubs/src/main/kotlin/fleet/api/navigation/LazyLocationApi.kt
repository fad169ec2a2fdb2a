// Stand-in for the host's fleet.api.navigation.LazyLocationApi: the service that resolves a location its
// provider handed out earlier, and why it could not.
package fleet.api.navigation

import fleet.api.LazyLocation
import fleet.api.Location
import fleet.api.RpcResult
import fleet.rpc.LocalApiDescriptor
import kotlinx.serialization.Serializable

@Serializable
sealed class LazyLocationError {
  @Serializable data class NotFound(val text: String) : LazyLocationError()
  @Serializable data class Failed(val text: String) : LazyLocationError()
}

fun LazyLocationError.message(): String = when (this) {
  is LazyLocationError.NotFound -> text
  is LazyLocationError.Failed -> text
}

interface LazyLocationApi {
  suspend fun resolveLazyLocation(location: LazyLocation): RpcResult<Location, LazyLocationError>

  companion object : LocalApiDescriptor<LazyLocationApi>("fleet.api.navigation.LazyLocationApi")
}
