/*
 * Sorts bound watches in ascending order of their underlying watch entity's order value, using
 * compareValues.
 */
package fleet.frontend.debug

import fleet.common.debug.BoundDebugWatchEntity

class WatchOrderComparator : Comparator<BoundDebugWatchEntity> {
  override fun compare(a: BoundDebugWatchEntity, b: BoundDebugWatchEntity): Int {
    return compareValues(a.debugWatchEntity.order, b.debugWatchEntity.order)
  }
}
