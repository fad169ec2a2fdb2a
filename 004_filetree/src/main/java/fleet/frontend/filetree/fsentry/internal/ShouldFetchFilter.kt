/*
 * A callable wrapper that delegates a directory's fetch decision to shouldFetch.
 */
package fleet.frontend.filetree.fsentry.internal

private object ShouldFetchFilter {
  operator fun invoke(it: FSDirectory): Boolean {
    return shouldFetch(it)
  }
}
