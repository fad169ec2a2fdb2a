/*
 * Backs outputHolder with database reads and writes, keyed by the attribute id held in the schema
 * given at construction.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.run.api.output.EntityWithOutput

class TerminalOverlayEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: TerminalOverlayEntityGeneratedSchema): BaseEntity(eid, TerminalOverlayEntity::class, initialized), TerminalOverlayEntity {
	override var outputHolder: EntityWithOutput
		get() {
			// The cast throws if the stored value is absent or of another type.
			return RTget(this, entitySchema.outputHolderAttr) as EntityWithOutput
		}
		set(value) {
			RTset(this, entitySchema.outputHolderAttr, value)
		}
}
