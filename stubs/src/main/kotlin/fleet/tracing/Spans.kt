// Stand-in for the host's tracing (fleet.tracing): named spans around work, timed and logged at trace level.
package fleet.tracing

import fleet.util.logging.KLoggers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

@PublishedApi
internal val spanLogger = KLoggers.logger("fleet.tracing")

/** Runs [action] as the span [name]. */
inline fun <T> span(name: String, action: () -> T): T {
  val start = System.nanoTime()
  try {
    return action()
  }
  finally {
    spanLogger.trace { "span '$name' took ${(System.nanoTime() - start) / 1_000_000} ms" }
  }
}

/** Runs [body] in a child scope as the span [name]. */
suspend fun <T> spannedScope(name: String, body: suspend CoroutineScope.() -> T): T =
  span(name) { coroutineScope(body) }
