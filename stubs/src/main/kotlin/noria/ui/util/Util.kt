// Stand-in for the host's render utilities: a measure cache and latency statistics.
package noria.ui.util

import androidx.compose.runtime.staticCompositionLocalOf

/** Caches measured sizes by constraints. */
class MeasureCache(
  val measurer: Any? = null,
  val constraints: Any? = null,
  val bindings: Any? = null,
  val rendererFn: Any? = null,
  val capturedBindings: Any? = null,
) {
  private val cache = HashMap<Any?, Any?>()
  fun <T> getOrPut(key: Any?, f: () -> T): T {
    @Suppress("UNCHECKED_CAST")
    return cache.getOrPut(key) { f() } as T
  }
}

/** Input-to-frame latencies seen so far. */
class LatencyStats {
  val samples: MutableList<Long> = ArrayList()
}

val localLatencyStats = staticCompositionLocalOf { LatencyStats() }
