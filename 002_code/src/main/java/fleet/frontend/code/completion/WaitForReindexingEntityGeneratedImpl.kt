/*
 * Implements WaitForReindexingEntity on top of the given schema. The editor property reads and
 * writes the schema's editorAttr attribute through RTget and RTset, and casts each read back to
 * EditorEntity.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity

class WaitForReindexingEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: WaitForReindexingEntityGeneratedSchema) : BaseEntity(eid, WaitForReindexingEntity::class, initialized),
    WaitForReindexingEntity {
    override var editor: EditorEntity
        get() = RTget(entitySchema.editorAttr) as EditorEntity
        set(value) {
            RTset(entitySchema.editorAttr, value)
        }
}
