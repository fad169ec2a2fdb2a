/*
 * Supplier that always yields no drop gap index.
 */
package fleet.frontend.ui.tabs

internal object NullDropGapIndex : () -> Int? {
  override fun invoke(): Int? {
    return null
  }
}
