/*
 * A predicate that is true only for a failure note input state; null yields false.
 */
package fleet.frontend.debug

import noria.ClosureContext

private object IsFailureCheck : (ClosureContext, NoteInputState?) -> Boolean {
  override fun invoke(
    lens: ClosureContext,
    result: NoteInputState?,
  ): Boolean {
    return result is NoteInputState.Failure
  }
}
