/*
 * Generated implementation of EditorComponentEntity with the component type fixed to Nothing: the
 * document and editor references are read and written through RTget and RTset using the schema's
 * attribute ids.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity

@Suppress("UNCHECKED_CAST")
public class EditorComponentEntityGeneratedImpl constructor(eid: Int, initialized: Boolean, val entitySchema: EditorComponentEntityGeneratedSchema) : BaseEntity(eid, EditorComponentEntity::class, initialized), EditorComponentEntity<Nothing> {
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) {
      RTset(this, entitySchema.documentAttr, value)
    }

  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) {
      RTset(this, entitySchema.editorAttr, value)
    }
  /**
   * Every call throws UnsupportedOperationException, so this implementation never yields a
   * component.
   */
  override fun asComponent(changeScope: com.jetbrains.rhizomedb.ChangeScope): Nothing = throw UnsupportedOperationException("EditorComponentEntity is abstract")
}
