/*
 * Orders triples by the presentable name of their first element, which must be a
 * SettingsGroup.Subgroup; any other first element makes the cast throw.
 */
package fleet.frontend.settings.entity

import fleet.frontend.settings.SettingsGroup

import kotlin.comparisons.compareValues

class SettingsSortedByComparator<T> : Comparator<kotlin.Triple<*, *, *>> {
  override fun compare(a: kotlin.Triple<*, *, *>, b: kotlin.Triple<*, *, *>): Int {
    return compareValues(
      (a.first as SettingsGroup.Subgroup).presentableName,
      (b.first as SettingsGroup.Subgroup).presentableName,
    )
  }
}
