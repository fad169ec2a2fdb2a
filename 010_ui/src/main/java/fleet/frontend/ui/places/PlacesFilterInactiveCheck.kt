/*
 * Reports whether a places filter is switched off by negating its active flag.
 */
package fleet.frontend.ui.places

import fleet.common.places.PlacesFilterEntity

internal class PlacesFilterInactiveCheck(private val filter: PlacesFilterEntity) : () -> Boolean {
  override fun invoke(): kotlin.Boolean = !filter.active
}
