/*
 * Returns a copy of the result whose current-file item is replaced by the given one, possibly
 * null.
 */
package fleet.frontend.run.impl

internal object GotoRunSearchCurrentFile : suspend (GotoRunItem.Good?, GotoRunResult) -> GotoRunResult {
  override suspend operator fun invoke(currentFileItem: GotoRunItem.Good?, result: GotoRunResult): GotoRunResult {
    return result.copy(currentFileItem = currentFileItem)
  }
}
