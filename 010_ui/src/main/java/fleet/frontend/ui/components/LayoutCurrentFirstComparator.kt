/*
 * Orders layouts so that currentLayout sorts last: false compares below true, so non-matching
 * layouts come first.
 */
package fleet.frontend.ui.components

import java.util.Comparator

class LayoutCurrentFirstComparator(val currentLayout: PreviewSplitMode) : Comparator<PreviewSplitMode> {
  override fun compare(a: PreviewSplitMode, b: PreviewSplitMode): Int {
    val comparable1 = a == currentLayout
    return compareValues(comparable1, b == currentLayout)
  }
}
