/*
 * Implements BreakpointSettingsInterlineEntity on top of BaseEntity, with every property reading
 * and writing the database through RTget and RTset. Each property is keyed by an attribute id held
 * in the schema object. That schema object hands itself in through its create method, so an
 * instance can work only after the registrar has resolved those ids.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

/**
 * The entitySchema passed in supplies the attribute id behind each accessor, and BaseEntity
 * receives the interface class and the initialized flag unchanged.
 */
class BreakpointSettingsInterlineEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: BreakpointSettingsInterlineEntityGeneratedSchema) : BaseEntity(eid, BreakpointSettingsInterlineEntity::class, initialized), BreakpointSettingsInterlineEntity {
    /**
     * The first three properties come from EditorInterlineEntity, and their ids are the ones the
     * registrar found through that interface.
     */
    override var editor: fleet.common.document.EditorEntity
        get() = this.RTget(this.entitySchema.editorAttr) as fleet.common.document.EditorEntity
        set(value: fleet.common.document.EditorEntity) {
            this.RTset(this.entitySchema.editorAttr, value)
        }
    /**
     * The stored value is read as any Number and widened with toLong, so an Int or another numeric
     * box still comes back as a Long.
     */
    override var interlineId: Long
        get() = (this.RTget(this.entitySchema.interlineIdAttr) as Number).toLong()
        set(value: Long) {
            this.RTset(this.entitySchema.interlineIdAttr, value)
        }
    override var lineBasedHeight: andel.lines.LineBasedHeight
        get() = this.RTget(this.entitySchema.lineBasedHeightAttr) as andel.lines.LineBasedHeight
        set(value: andel.lines.LineBasedHeight) {
            this.RTset(this.entitySchema.lineBasedHeightAttr, value)
        }
    /**
     * Getters cast to a non-null type, so if RTget yields null the cast throws instead of
     * returning null.
     */
    override var breakpointAnchorEntity: fleet.common.debug.DebugBreakpointAnchorEntity
        get() = this.RTget(this.entitySchema.breakpointAnchorEntityAttr) as fleet.common.debug.DebugBreakpointAnchorEntity
        set(value: fleet.common.debug.DebugBreakpointAnchorEntity) {
            this.RTset(this.entitySchema.breakpointAnchorEntityAttr, value)
        }
    override var promptDocumentEntity: fleet.common.document.DocumentEntity
        get() = this.RTget(this.entitySchema.promptDocumentEntityAttr) as fleet.common.document.DocumentEntity
        set(value: fleet.common.document.DocumentEntity) {
            this.RTset(this.entitySchema.promptDocumentEntityAttr, value)
        }
    override var promptEditor: fleet.common.document.EditorEntity
        get() = this.RTget(this.entitySchema.promptEditorAttr) as fleet.common.document.EditorEntity
        set(value: fleet.common.document.EditorEntity) {
            this.RTset(this.entitySchema.promptEditorAttr, value)
        }
    /**
     * The qualified super picks the default from BreakpointSettingsInterlineEntity rather than any
     * implementation inherited through BaseEntity.
     */
    override fun onRetract(): com.jetbrains.rhizomedb.RetractableEntity.Callback {
        return super<BreakpointSettingsInterlineEntity>.onRetract()
    }
}
