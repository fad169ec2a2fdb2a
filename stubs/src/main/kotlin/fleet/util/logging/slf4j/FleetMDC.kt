// Stand-in for the host's logging context (fleet.util.logging.slf4j.FleetMDC): a per-thread map of
// context values set around a block.
package fleet.util.logging.slf4j

object FleetMDC {
  private val context = ThreadLocal.withInitial<Map<String, String>> { emptyMap() }

  fun getCopyOfContextMap(): Map<String, String> = context.get()

  inline fun <T> withMDC(values: Map<String, String>?, body: () -> T): T {
    val previous = getCopyOfContextMap()
    set(previous + values.orEmpty())
    try {
      return body()
    }
    finally {
      set(previous)
    }
  }

  @PublishedApi
  internal fun set(values: Map<String, String>) = context.set(values)
}
