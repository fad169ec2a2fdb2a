/*
 * Builds a database change that starts a window drag session. It looks for an existing
 * WindowDnDSession and, only when none exists, creates one and fills it through
 * initWindowDnDSession.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType

import fleet.frontend.layout.TabEntity
import fleet.frontend.ui.tabs.WasVisible
import fleet.frontend.layout.WindowEntity
import fleet.util.openmap.BoundedOpenMap

import noria.ui.components.DnDRoot
import noria.windowManagement.api.Point

internal fun createWindowDnDSession(
    windowEntity: WindowEntity,
    tab: TabEntity?,
    dndData: BoundedOpenMap<DnDRoot, Any>,
    position: Point,
    wasVisible: WasVisible,
): ChangeScope.() -> Unit = {
    var existingSession: WindowDnDSession? = null
    var found = false
    for (session in byEntityType(WindowDnDSession::class)) {
        // The loop is a single-or-none lookup: finding a second session makes require throw
        // IllegalArgumentException naming both sessions.
        require(!found) { "Collection contains more than one matching element: $existingSession, $session" }
        existingSession = session
        found = true
    }
    // a new session is only started when no window drag is in progress
    if (existingSession == null) {
        new(WindowDnDSession::class) {
            initWindowDnDSession(this, windowEntity, tab, dndData, position, wasVisible)
        }
    }
}
