/*
 * Orders root-to-statuses entries for display by turning each into a string key and comparing the
 * keys: any Failed status gives the empty key, no statuses gives "0", otherwise the root's tag
 * label.
 */
package fleet.frontend.filetree

import fleet.api.ProjectRootStatus
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import kotlin.comparisons.compareValues

internal class RootStatusTailComparator : Comparator<Map.Entry<SharedProjectRootEntity, List<SharedProjectRootStatusEntity>>> {
  override fun compare(
    a: Map.Entry<SharedProjectRootEntity, List<SharedProjectRootStatusEntity>>,
    b: Map.Entry<SharedProjectRootEntity, List<SharedProjectRootStatusEntity>>): Int {
    val (aRootEntity, aList) = a
    val aStr = if (aList.any { it.status is ProjectRootStatus.Failed }) "" // Failed roots (if any) should be first
    else if (aList.isEmpty()) "0" // Roots without statuses
    else aRootEntity.tag.label // Sort by root label
    val (bRootEntity, bList) = b
    val bStr = if (bList.any { it.status is ProjectRootStatus.Failed }) ""
    else if (bList.isEmpty()) "0"
    else bRootEntity.tag.label
    // The empty key sorts before any other, and "0" precedes letter-led labels, e.g. "0" < "app".
    return compareValues(aStr, bStr)
  }
}
