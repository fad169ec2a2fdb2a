/*
 * Orders action entries by title; elements of any other type fail the cast.
 */
package fleet.frontend.run.impl

private class ActionEntryTitleComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
      val titleA = (a as GotoRunItem.ActionEntry).title
      return compareValues(titleA, (b as GotoRunItem.ActionEntry).title)
  }
}
