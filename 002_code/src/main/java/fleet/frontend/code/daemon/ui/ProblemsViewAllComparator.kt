/*
 * Orders pairs by their Long first element only, ascending; equal keys compare as equal.
 */
package fleet.frontend.code.daemon.ui

class ProblemsViewAllComparator<T> : Comparator<Pair<Long, T>> {
  override fun compare(a: Pair<Long, T>, b: Pair<Long, T>) =
    compareValues(a.first, b.first)
}
