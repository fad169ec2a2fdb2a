/*
 * Orders places filters by name, using compareValues for the natural ordering of the two names.
 */
package fleet.frontend.ui.places

import fleet.common.places.PlacesFilterEntity

class PlacesFilterNameComparator : Comparator<PlacesFilterEntity> {
  override fun compare(a: PlacesFilterEntity, b: PlacesFilterEntity): Int = compareValues(a.name, b.name)
}
