/*
 * Maps any completion state, null or not, to null, so it is cleared.
 */
package fleet.frontend.filetree

internal object ClearPathCompletionResult : (PathCompletionResult?) -> PathCompletionResult? {
  override fun invoke(it: PathCompletionResult?): PathCompletionResult? =
    null
}
