/*
 * Holds the five attribute ids resolved during registration and serves as the factory that builds
 * marker overlay entities bound to them.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TerminalMarkerOverlayEntityGeneratedSchema(val outputHolderAttr: Long, val grabFocusAttr: Long, val offsetAttr: Long, val markerAttr: Long, val unitAttr: Long): EntityFactory {
	override fun create(eid: Int, initialized: Boolean): Entity {
		return TerminalMarkerOverlayEntityGeneratedImpl(eid, initialized, this)
	}
}
