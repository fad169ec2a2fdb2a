/*
 * Database-backed implementation of EditorNotificationEntity. Each property reads and writes its
 * value through RTget/RTset, using the matching attribute from the schema object passed in. So the
 * entity holds no field values of its own; the schema decides where each one lives. Getters cast
 * the stored value back to the property's type.
 */
package fleet.frontend.editor.components

import androidx.compose.ui.unit.DpOffset

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor

class EditorNotificationEntityGeneratedImpl(
    eid: Int, 
    initialized: Boolean, 
    val entitySchema: EditorNotificationEntityGeneratedSchema,
) : BaseEntity(eid, EditorNotificationEntity::class, initialized), EditorNotificationEntity {

    
    override var document: DocumentEntity
        get() { return RTget(this, entitySchema.documentAttr) as DocumentEntity }
        set(value) { RTset(this, entitySchema.documentAttr, value) }
    override var editor: EditorEntity
        get() { return RTget(this, entitySchema.editorAttr) as EditorEntity }
        set(value) { RTset(this, entitySchema.editorAttr, value) }
    override var anchor: LocalAnchor
        get() { return RTget(this, entitySchema.anchorAttr) as LocalAnchor }
        set(value) { RTset(this, entitySchema.anchorAttr, value) }
    /**
     * Nullable, unlike the other three properties, so an unset point reads back as null.
     */
    override var point: DpOffset?
        get() { return RTget(this, entitySchema.pointAttr) as DpOffset? }
        set(value) { RTset(this, entitySchema.pointAttr, value) }
    
}
