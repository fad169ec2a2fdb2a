/*
 * Stores the document, editor and composing range of a ComposableTextRangeEntity in the database
 * by the ids in entitySchema. The component that ComposableTextRangeEntity.asComponent returns
 * reads and rewrites range through these accessors on every document edit.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import andel.text.TextRange
import fleet.common.document.DocumentComponentEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity

@Suppress("UNCHECKED_CAST")
internal class ComposableTextRangeEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ComposableTextRangeEntityGeneratedSchema,
) : BaseEntity(eid, ComposableTextRangeEntity::class, initialized), ComposableTextRangeEntity {
  /**
   * document comes from DocumentComponentEntity and editor from EditorComponentEntity, so their
   * ids are the supertypes' attributes.
   */
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value)

  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value)

  /**
   * The setter stores whatever range it is given, and the caller keeps the end at or after the
   * start.
   */
  override var range: TextRange
    get() = RTget(this, entitySchema.rangeAttr) as TextRange
    set(value) = RTset(this, entitySchema.rangeAttr, value)
}
