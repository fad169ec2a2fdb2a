/*
 * Ignores the current completion state and always returns null, which clears it.
 */
package fleet.frontend.filetree

internal object ClearPathCompletionOnFailure : (PathCompletionResult?) -> PathCompletionResult? {
  override fun invoke(it: PathCompletionResult?): PathCompletionResult? =
    null
}
