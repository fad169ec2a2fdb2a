/*
 * Orders provided run config groups by group name; elements of other types fail the cast.
 */
package fleet.frontend.run.impl

import fleet.common.run.impl.ProvidedRunConfigGroupEntity

private class GroupNameComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
      val nameA = (a as ProvidedRunConfigGroupEntity).groupName
      return compareValues(nameA, (b as ProvidedRunConfigGroupEntity).groupName)
  }
}
