/*
 * Supplier that always yields no pending new tab.
 */
package fleet.frontend.ui.tabs

import fleet.frontend.layout.TabEntity

internal object NullNewTab : () -> TabEntity? {
  override fun invoke(): TabEntity? {
    return null
  }
}
