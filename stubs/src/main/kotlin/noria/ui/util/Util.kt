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
  /** The constraints the measured items get at most. */
  val rootConstraints: androidx.compose.ui.unit.Constraints? = null,
) {
  private val cache = HashMap<Any?, Any?>()

  /** The measured size of [item] (the stand-in measures nothing: zero). */
  fun measureItem(item: Any?): androidx.compose.ui.unit.IntSize = androidx.compose.ui.unit.IntSize.Zero

  fun <T> getOrPut(key: Any?, f: () -> T): T {
    @Suppress("UNCHECKED_CAST")
    return cache.getOrPut(key) { f() } as T
  }
}

/** One measured latency: what was measured ([name]) and how long it took in milliseconds. */
data class LatencyStat(val name: String, val value: Double)

/** The latencies measured while the program runs, as they come (none are measured here). */
class LatencyStats {
  private val flow = kotlinx.coroutines.flow.MutableSharedFlow<LatencyStat>(extraBufferCapacity = 64)

  fun report(stat: LatencyStat) {
    flow.tryEmit(stat)
  }

  suspend fun collect(collector: suspend (LatencyStat) -> Unit): Nothing = flow.collect { collector(it) }
}

val localLatencyStats = staticCompositionLocalOf { LatencyStats() }
