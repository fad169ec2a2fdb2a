/*
 * Returns the current completion result when shown is true, otherwise null even if a result
 * exists.
 */
package fleet.frontend.filetree

internal object CurrentResultIfShown : (PathCompletionResult?, Boolean) -> PathCompletionResult? {
  override fun invoke(currentCompletionResult: PathCompletionResult?, shown: Boolean): PathCompletionResult? {
    return currentCompletionResult.takeIf { shown }
  }
}
