/*
 * Orders values that must be pairs by the position of each pair's first element, a settings group,
 * in SettingsGroups.withoutOthersOrdered.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroups

class GroupOrderComparator<T> : Comparator<Any?> {
  override fun compare(a: Any?, b: Any?): Int {
    val aPair = a as Pair<*, *>
    val bPair = b as Pair<*, *>

    // A group missing from that list gets index -1 and sorts first.
    return compareValues(
      SettingsGroups.withoutOthersOrdered.indexOf(aPair.first as SettingsGroup),
      SettingsGroups.withoutOthersOrdered.indexOf(bPair.first as SettingsGroup),
    )
  }

}
