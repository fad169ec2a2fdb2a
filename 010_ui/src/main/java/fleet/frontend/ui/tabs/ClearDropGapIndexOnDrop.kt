/*
 * Update function applied on drop that discards the gap index, returning null.
 */
package fleet.frontend.ui.tabs

internal object ClearDropGapIndexOnDrop : (Int?) -> Int? {
  override fun invoke(index: Int?): Int? {
    return null
  }
}
