/*
 * Holds a property reference to a bound watch's variable, usable as a getter.
 */
package fleet.frontend.debug

import fleet.common.debug.BoundDebugWatchEntity

internal val _variable = BoundDebugWatchEntity::variable
