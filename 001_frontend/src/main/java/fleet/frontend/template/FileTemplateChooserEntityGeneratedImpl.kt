/*
 * Backs the chooser entity's four properties with database storage. Each getter reads, and each
 * setter writes, the attribute whose id the schema holds, so the schema must come from the
 * registrar that declared those attributes.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity

class FileTemplateChooserEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FileTemplateChooserEntityGeneratedSchema) : BaseEntity(eid, FileTemplateChooserEntity::class, initialized), FileTemplateChooserEntity {
  /**
   * The getter's cast throws when the stored value is missing or of another type, and the same
   * holds for the other three properties.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(editor) {
      RTset(this, entitySchema.editorAttr, editor)
    }

  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(document) {
      RTset(this, entitySchema.documentAttr, document)
    }

  override var currentTemplate: FileTemplate
    get() = RTget(this, entitySchema.currentTemplateAttr) as FileTemplate
    set(currentTemplate) {
      RTset(this, entitySchema.currentTemplateAttr, currentTemplate)
    }

  override var updating: Boolean
    get() = RTget(this, entitySchema.updatingAttr) as Boolean
    set(updating) {
      RTset(this, entitySchema.updatingAttr, updating)
    }
}
