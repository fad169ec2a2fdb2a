/*
 * Orders notes by ascending timestamp; because of the !! operators, a null argument throws.
 */
package fleet.frontend.debug

import kotlin.comparisons.compareValues

class NoteTimestampComparator<T> : Comparator<NoteEntity?> {
  override fun compare(a: NoteEntity?, b: NoteEntity?): Int = compareValues(a!!.timestamp, b!!.timestamp)
}
