/*
 * Adds the current user's id, JSON-encoded under the "UserId" meta key, to outgoing RPC call
 * requests.
 */
package fleet.frontend.user

import fleet.api.UserId
import fleet.kernel.Kernel
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage

import kotlin.coroutines.coroutineContext

import kotlinx.serialization.json.Json

object UserInjectorRpcInterceptor : RpcInterceptor {
  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // Outside a kernel coroutine context, or with no current user, the request passes through
    // unchanged.
    if (coroutineContext[Kernel] == null) {
      return request
    }
    val userId = currentUserOrNull()?.userId
                 ?: return request
    return request.copy(meta = request.meta + ("UserId" to Json.encodeToJsonElement(UserId.serializer(), userId)))
  }
}
