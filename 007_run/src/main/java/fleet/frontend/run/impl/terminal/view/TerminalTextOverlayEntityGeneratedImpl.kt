/*
 * Backs a TerminalTextOverlayEntity with database attributes: each property reads its attribute
 * with RTget and writes it with RTset. The attribute ids come from the schema object passed in.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.run.api.output.EntityWithOutput

class TerminalTextOverlayEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: TerminalTextOverlayEntityGeneratedSchema): BaseEntity(eid, TerminalTextOverlayEntity::class, initialized), TerminalTextOverlayEntity {
	override var outputHolder: EntityWithOutput
		get() = RTget(this, entitySchema.outputHolderAttr) as EntityWithOutput
		set(value) = RTset(this, entitySchema.outputHolderAttr, value)

	override var grabFocus: Boolean
		get() = RTget(this, entitySchema.grabFocusAttr) as Boolean
		set(value) = RTset(this, entitySchema.grabFocusAttr, value)

	/**
	 * The stored value is read as any Number and widened to Long, so a value held as another
	 * numeric type still reads as a Long.
	 */
	override var offset: Long
		get() = (RTget(this, entitySchema.offsetAttr) as Number).toLong()
		set(value) = RTset(this, entitySchema.offsetAttr, value)
}
