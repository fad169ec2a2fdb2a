package fleet.frontend.filetree.fsentry.internal

/**
 * How far a directory's children are fetched: one level, or on down while each directory has a single child.
 * The later constant asks for more.
 */
enum class FetchRequest {
  FETCH_SINGLE_LEVEL,
  FETCH_WHILE_SINGLE_CHILD;

  companion object {
    /** The request that asks for more of the two; no request asks for nothing. */
    fun maxOf(current: FetchRequest?, requested: FetchRequest): FetchRequest =
      if (current == null || requested > current) requested else current
  }
}
