/*
 * Entity class for VisibleEditorEntity that keeps no field of its own for editor. Reads and writes
 * go through RTget and RTset, keyed by editorAttr from the schema that created it.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity

class VisibleEditorEntityGeneratedImpl(eid: Int, initialized: Boolean,
                                       val entitySchema: VisibleEditorEntityGeneratedSchema) : BaseEntity(eid,
                                                                                                          VisibleEditorEntity::class,
                                                                                                          initialized),
    VisibleEditorEntity {
  /**
   * The getter's cast fails at runtime if the stored value is null or not an EditorEntity.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(entity) {
      RTset(this, entitySchema.editorAttr, entity)
    }
}
