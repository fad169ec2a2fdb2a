/*
 * Implements ForkedEditorEntity on top of BaseEntity and keeps both editor references as database
 * attributes, whose ids come from the entitySchema passed in. Each property reads with RTget and
 * casts the result to EditorEntity, and writes with RTset to that same attribute. Nothing is
 * cached, so each read and write goes through the database layer.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity

class ForkedEditorEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ForkedEditorEntityGeneratedSchema,
) : BaseEntity(eid, ForkedEditorEntity::class, initialized), ForkedEditorEntity {
  override var forkedEditor: EditorEntity
    get() = RTget(
      this as Entity,
      entitySchema.forkedEditorAttr,
    ) as EditorEntity
    set(value) {
      RTset(
        this as Entity,
        entitySchema.forkedEditorAttr,
        value,
      )
    }

  override var originalEditor: EditorEntity
    get() = RTget(
      this as Entity,
      entitySchema.originalEditorAttr,
    ) as EditorEntity
    set(value) {
      RTset(
        this as Entity,
        entitySchema.originalEditorAttr,
        value,
      )
    }
}
