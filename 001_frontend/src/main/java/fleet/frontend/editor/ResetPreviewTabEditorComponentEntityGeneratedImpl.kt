/*
 * Backs ResetPreviewTabEditorComponentEntity with database attributes: each property reads and
 * writes the attribute whose id the schema holds.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentComponentEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity

@Suppress("UNCHECKED_CAST")
internal class ResetPreviewTabEditorComponentEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ResetPreviewTabEditorComponentEntityGeneratedSchema,
) : BaseEntity(eid, ResetPreviewTabEditorComponentEntity::class, initialized), ResetPreviewTabEditorComponentEntity {
  /**
   * The type is non-null, so a null from RTget makes the cast throw; per the registrar, document
   * and editor use the supertypes' attributes.
   */
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value)

  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value)
}
