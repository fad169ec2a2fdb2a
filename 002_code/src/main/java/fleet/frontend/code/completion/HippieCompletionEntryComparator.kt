/*
 * Orders map entries by their String keys in natural order, ignoring the values.
 */
package fleet.frontend.code.completion

import kotlin.comparisons.compareValues

class HippieCompletionEntryComparator<T> : Comparator<MutableMap.MutableEntry<String, T>> {
  override fun compare(a: MutableMap.MutableEntry<String, T>, b: MutableMap.MutableEntry<String, T>): Int {
    return compareValues(a.key, b.key)
  }
}
