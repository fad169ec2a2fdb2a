/*
 * Inside one kernel change, creates a layout entity for the given debug session, with focus
 * starting on the watches tree.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.kernel.change

internal suspend fun debugSessionLayoutChange(entity: DebugSessionEntity) {
    change {
        new(DebugSessionLayoutEntity::class) {
            session = entity
            focusPlace = DebugViewFocusPlace.Watches
            watchesFocusPlace = DebugViewWatchesFocusPlace.Tree
        }
    }
}
