/*
 * Reports whether a completion result exists; the closure context is never used.
 */
package fleet.frontend.filetree

import noria.ClosureContext

internal object CompletionResultPresent : (ClosureContext, PathCompletionResult?) -> Boolean {
  override fun invoke(lens: ClosureContext, result: PathCompletionResult?): Boolean {
    return result != null
  }
}
