/*
 * Discards the current path completion result, whatever it is, and returns null.
 */
package fleet.frontend.filetree

internal object ClearPathCompletionAfterSelect : (PathCompletionResult?) -> PathCompletionResult? {
  override fun invoke(it: PathCompletionResult?): PathCompletionResult? =
    null
}
