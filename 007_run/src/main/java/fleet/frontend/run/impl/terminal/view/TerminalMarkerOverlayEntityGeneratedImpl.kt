/*
 * Implements the marker overlay as a rhizomedb entity. Each property reads or writes one attribute
 * through RTget/RTset. The attribute handles come from the schema passed in, so the schema must
 * define all five attributes. Reads cast the stored value to the declared type.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.exec.ShellMarker
import fleet.common.run.api.output.EntityWithOutput
import fleet.frontend.run.impl.terminal.CapturedExecutionUnit

class TerminalMarkerOverlayEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: TerminalMarkerOverlayEntityGeneratedSchema) : BaseEntity(eid, TerminalMarkerOverlayEntity::class, initialized), TerminalMarkerOverlayEntity {
    val entitySchema = entitySchema

    override var outputHolder: EntityWithOutput
        get() = (RTget(this, entitySchema.outputHolderAttr) as EntityWithOutput)
        set(value) = RTset(this, entitySchema.outputHolderAttr, value)

    override var grabFocus: Boolean
        get() = (RTget(this, entitySchema.grabFocusAttr) as Boolean)
        set(value) = RTset(this, entitySchema.grabFocusAttr, value)

    /**
     * The stored value is read as any Number and widened with toLong, so an Int stored under
     * offsetAttr still reads correctly.
     */
    override var offset: Long
        get() = (RTget(this, entitySchema.offsetAttr) as Number).toLong()
        set(value) = RTset(this, entitySchema.offsetAttr, value)

    override var marker: ShellMarker
        get() = (RTget(this, entitySchema.markerAttr) as ShellMarker)
        set(value) = RTset(this, entitySchema.markerAttr, value)

    /**
     * This is the only nullable attribute here. Reading it returns null when no unit is set, and
     * assigning null is allowed.
     */
    override var unit: CapturedExecutionUnit?
        get() = (RTget(this, entitySchema.unitAttr) as CapturedExecutionUnit?)
        set(value) = RTset(this, entitySchema.unitAttr, value)
}
