/*
 * Builds a change that deletes the WindowDnDSession if there is one. It uses the same lookup as
 * session creation, so it does nothing when none exists and throws when two exist.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType

internal fun deleteWindowDnDSession(): ChangeScope.() -> Unit = {
    var existingSession: WindowDnDSession? = null
    var found = false
    for (session in byEntityType(WindowDnDSession::class)) {
        require(!found) { "Collection contains more than one matching element: $existingSession, $session" }
        existingSession = session
        found = true
    }
    existingSession?.delete()
}
