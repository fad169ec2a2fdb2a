// Stand-in for the host's fleet.api.RpcResult: the value or the error that a workspace call answers.
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
sealed class RpcResult<out T, out E> {
  @Serializable
  data class Success<out T>(val value: T) : RpcResult<T, Nothing>()

  @Serializable
  data class Failure<out E>(val error: E) : RpcResult<Nothing, E>()

  val isSuccess: Boolean get() = this is Success
  val isFailure: Boolean get() = this is Failure

  fun getOrNull(): T? = (this as? Success)?.value
  fun getOrThrow(): T = when (this) {
    is Success -> value
    is Failure -> throw (error as? Throwable ?: IllegalStateException(error.toString()))
  }

  companion object {
    fun <T> success(value: T): RpcResult<T, Nothing> = Success(value)
    fun <E> failure(error: E): RpcResult<Nothing, E> = Failure(error)
  }
}

fun <E> RpcResult<*, E>.errorOrNull(): E? = (this as? RpcResult.Failure)?.error
