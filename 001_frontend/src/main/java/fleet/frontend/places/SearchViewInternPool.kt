package fleet.frontend.places

/** Strings that the places of one search view share (file paths), kept once each. */
class SearchViewInternPool {
  val pathsPool: MutableMap<String, String> = HashMap()

  /** The pooled copy of [path]. */
  fun internPath(path: String): String = pathsPool.getOrPut(path) { path }
}
