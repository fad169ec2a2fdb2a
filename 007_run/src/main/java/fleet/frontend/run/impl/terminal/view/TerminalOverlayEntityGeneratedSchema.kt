/*
 * A factory for base overlay entities that gives each instance this schema, so its accessors can
 * resolve the outputHolder id.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TerminalOverlayEntityGeneratedSchema(val outputHolderAttr: Long): EntityFactory {
	override fun create(eid: Int, initialized: Boolean): Entity {
		return TerminalOverlayEntityGeneratedImpl(eid, initialized, this)
	}
}
