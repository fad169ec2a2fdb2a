/*
 * Orders any GotoRunItem by its title; elements of other types fail the cast.
 */
package fleet.frontend.run.impl

private class GotoRunItemTitleComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
      val titleA = (a as GotoRunItem).title
      return compareValues(titleA, (b as GotoRunItem).title)
  }
}
