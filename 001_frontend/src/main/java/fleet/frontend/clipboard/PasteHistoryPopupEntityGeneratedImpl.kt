/*
 * Stores each PasteHistoryPopupEntity property, the four inherited popup ones and its own lines,
 * as a database attribute whose id comes from the schema. It reads with RTget and writes with
 * RTset.
 */
package fleet.frontend.clipboard

import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor

/**
 * The suppression covers the getters' casts, which Kotlin cannot check past erased type arguments,
 * as with List<String>.
 */
@Suppress("UNCHECKED_CAST")
class PasteHistoryPopupEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: PasteHistoryPopupEntityGeneratedSchema) :
  BaseEntity(eid, entityClass = PasteHistoryPopupEntity::class, initialized), PasteHistoryPopupEntity {
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) {
      RTset(this, entitySchema.documentAttr, value as Any?)
    }

  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) {
      RTset(this, entitySchema.editorAttr, value as Any?)
    }

  override var anchor: LocalAnchor
    get() = RTget(this, entitySchema.anchorAttr) as LocalAnchor
    set(value) {
      RTset(this, entitySchema.anchorAttr, value as Any?)
    }

  /**
   * point is the only nullable property here; the other getters throw when RTget yields null.
   */
  override var point: DpOffset?
    get() = RTget(this, entitySchema.pointAttr) as DpOffset?
    set(value) {
      RTset(this, entitySchema.pointAttr, value as Any?)
    }

  override var lines: List<String>
    get() = RTget(this, entitySchema.linesAttr) as List<String>
    set(value) {
      RTset(this, entitySchema.linesAttr, value as Any?)
    }
}
