/*
 * Backs DocumentationTooltipEntity with the entity database: no property has a field, and each
 * getter or setter calls RTget or RTset for this entity with the attribute id held by the shared
 * schema object. Getters cast the stored value to the declared type, so a null in a non-null
 * property such as anchor or fixesCount throws on read, not on write. Setters only widen the value
 * to Any? and pass it through unchanged.
 */
package fleet.frontend.code.documentation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import androidx.compose.ui.unit.DpOffset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import andel.intervals.Interval
import noria.model.components.editor.MarkupData

/**
 * Needed for the casts to List<DaemonTooltipData> and List<Interval<Long, MarkupData>>, which the
 * runtime can check only as a raw List; a wrong element type fails later, where an element is
 * used.
 */
@Suppress("UNCHECKED_CAST")
class DocumentationTooltipEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: DocumentationTooltipEntityGeneratedSchema) : BaseEntity(eid, DocumentationTooltipEntity::class, initialized), DocumentationTooltipEntity {
  override var anchor: LocalAnchor
    get() = RTget(this, entitySchema.anchorAttr) as LocalAnchor
    set(value) = RTset(this, entitySchema.anchorAttr, value as Any?)

  override var point: DpOffset?
    get() = RTget(this, entitySchema.pointAttr) as DpOffset?
    set(value) = RTset(this, entitySchema.pointAttr, value as Any?)

  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value as Any?)

  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value as Any?)

  override var content: String?
    get() = RTget(this, entitySchema.contentAttr) as String?
    set(value) = RTset(this, entitySchema.contentAttr, value as Any?)

  override var errorMessages: List<DaemonTooltipData>
    get() = RTget(this, entitySchema.errorMessagesAttr) as List<DaemonTooltipData>
    set(value) = RTset(this, entitySchema.errorMessagesAttr, value as Any?)

  /**
   * The cast unboxes the stored value; a null stored value throws here rather than reading as 0.
   */
  override var fixesCount: Int
    get() = RTget(this, entitySchema.fixesCountAttr) as Int
    set(value) = RTset(this, entitySchema.fixesCountAttr, value as Any?)

  override var applyAltEnter: Boolean
    get() = RTget(this, entitySchema.applyAltEnterAttr) as Boolean
    set(value) = RTset(this, entitySchema.applyAltEnterAttr, value as Any?)

  override var applyPrimaryFix: Boolean
    get() = RTget(this, entitySchema.applyPrimaryFixAttr) as Boolean
    set(value) = RTset(this, entitySchema.applyPrimaryFixAttr, value as Any?)

  override var intervals: List<Interval<Long, MarkupData>>
    get() = RTget(this, entitySchema.intervalsAttr) as List<Interval<Long, MarkupData>>
    set(value) = RTset(this, entitySchema.intervalsAttr, value as Any?)
}
