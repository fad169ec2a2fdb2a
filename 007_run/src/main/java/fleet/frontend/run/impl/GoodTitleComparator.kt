/*
 * Orders Good run items by title; elements of other types fail the cast.
 */
package fleet.frontend.run.impl

private class GoodTitleComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
      val titleA = (a as GotoRunItem.Good).title
      return compareValues(titleA, (b as GotoRunItem.Good).title)
  }
}
