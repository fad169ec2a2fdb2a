/*
 * Implements InlineCompletionToolbarEntity over the entity database: each of its four properties
 * reads and writes one attribute through RTget and RTset, using the attribute id that the shared
 * InlineCompletionToolbarEntityGeneratedSchema holds for it.
 */
package fleet.frontend.code.inlineCompletion

import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor

/**
 * Instances come from the schema's create, which passes itself as entitySchema.
 */
class InlineCompletionToolbarEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: InlineCompletionToolbarEntityGeneratedSchema) :
  BaseEntity(eid, entityClass = InlineCompletionToolbarEntity::class, initialized), InlineCompletionToolbarEntity {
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
   * Only point reads back as nullable: its getter casts to DpOffset?, while the other getters cast
   * to non-null types.
   */
  override var point: DpOffset?
    get() = RTget(this, entitySchema.pointAttr) as DpOffset?
    set(value) {
      RTset(this, entitySchema.pointAttr, value as Any?)
    }
}
