// Stand-in for the host's RPC client (fleet.rpc.client): the id of a client, what may go wrong with a call, the
// hook that sees every request, and running a block that outlives a lost connection.
package fleet.rpc.client

import fleet.rpc.core.RpcMessage
import kotlinx.serialization.Serializable

@Serializable
data class ClientId(val id: String) {
  override fun toString(): String = id
}

open class RpcClientException(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause)
class RpcServiceNotReady(message: String? = null) : RpcClientException(message)
class RpcTimeoutException(message: String? = null) : RpcClientException(message)

interface RpcInterceptor {
  suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest = request
}

/** Runs [body] again when the connection to the service breaks under it; here calls are local, so it runs once. */
suspend fun <T> durable(body: suspend kotlinx.coroutines.CoroutineScope.() -> T): T {
  while (true) {
    try {
      return kotlinx.coroutines.coroutineScope { body() }
    }
    catch (e: RpcServiceNotReady) {
      kotlinx.coroutines.delay(100)
    }
  }
}
