/*
 * Holds the three attribute ids that TerminalTextOverlayEntityGeneratedImpl reads and writes, and
 * builds that implementation for each entity id.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TerminalTextOverlayEntityGeneratedSchema(val outputHolderAttr: Long, val grabFocusAttr: Long, val offsetAttr: Long): EntityFactory {
	override fun create(eid: Int, initialized: Boolean): Entity {
		return TerminalTextOverlayEntityGeneratedImpl(eid, initialized, this)
	}
}
