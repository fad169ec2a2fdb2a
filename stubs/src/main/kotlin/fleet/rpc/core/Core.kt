// Stand-in for the host's RPC core (fleet.rpc.core): messages, flows that come from a remote, failures of a call
// whose assumptions no longer hold, transport statistics, serialization settings, and retrying a call.
package fleet.rpc.core

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

sealed class RpcMessage {
  data class CallRequest(
    val requestId: String,
    val service: String,
    val method: String,
    val args: JsonElement,
    val meta: Map<String, JsonElement> = emptyMap(),
  ) : RpcMessage()
  data class CallResult(val requestId: String, val result: JsonElement) : RpcMessage()
  data class CallFailure(val requestId: String, val error: String) : RpcMessage()
}

/** A flow that a remote call returns. */
class RpcFlow<T>(private val flow: Flow<T>) {
  fun toFlow(): Flow<T> = flow
}

/** The remote refused a call made on a state that changed since (e.g. an old document version). */
class AssumptionsViolatedException(message: String? = null) : RuntimeException(message)

data class TransportStats(
  val sentBytes: Long = 0,
  val receivedBytes: Long = 0,
  val receivedCompressedBytes: Long = 0,
)

/** How values are written on the wire. */
class Serialization(val json: Json = Json { ignoreUnknownKeys = true })

/** Calls [body], again (up to [times] calls in all) while the remote answers that its assumptions were violated. */
suspend fun <T> retry(times: Int = 5, body: suspend () -> T): T {
  repeat(times - 1) {
    try {
      return body()
    }
    catch (_: AssumptionsViolatedException) {
      delay(10)
    }
  }
  return body()
}
