/*
 * Update function that discards any drop gap index, always returning null.
 */
package fleet.frontend.ui.tabs

internal object ClearDropGapIndex : (Int?) -> Int? {
  override fun invoke(index: Int?): Int? {
    return null
  }
}
