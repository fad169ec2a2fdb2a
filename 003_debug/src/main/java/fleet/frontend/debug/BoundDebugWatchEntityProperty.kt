/*
 * Property reference that reads the debug watch entity from a bound watch.
 */
package fleet.frontend.debug

import fleet.common.debug.BoundDebugWatchEntity

private val BoundDebugWatchEntityProperty = BoundDebugWatchEntity::debugWatchEntity
