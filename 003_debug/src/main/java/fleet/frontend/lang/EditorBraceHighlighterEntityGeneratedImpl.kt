/*
 * Backs EditorBraceHighlighterEntity's editor property with the database: both accessors go
 * through the editor attribute id held by the schema passed in at construction.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class EditorBraceHighlighterEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: EditorBraceHighlighterEntityGeneratedSchema) : BaseEntity(eid, EditorBraceHighlighterEntity::class, initialized), EditorBraceHighlighterEntity {
    /**
     * The getter casts whatever the attribute holds to EditorEntity, so reading it before a value
     * was set is not guarded here.
     */
    override var editor: fleet.common.document.EditorEntity
        get() = this.RTget(this.entitySchema.editorAttr) as fleet.common.document.EditorEntity
        set(value: fleet.common.document.EditorEntity) {
            this.RTset(this.entitySchema.editorAttr, value)
        }
}
