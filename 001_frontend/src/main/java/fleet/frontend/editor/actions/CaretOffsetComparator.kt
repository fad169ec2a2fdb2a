/*
 * Orders carets by ascending offset, and carets at the same offset compare as equal.
 */
package fleet.frontend.editor.actions

import andel.editor.Caret

class CaretOffsetComparator : Comparator<Caret> {
  override fun compare(o1: Caret, o2: Caret) = compareValues(o1.offset, o2.offset)
}
