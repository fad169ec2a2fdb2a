/*
 * Backs the stored properties of NewFileTabEntity with database attributes through RTget and
 * RTset. Each property uses its own attribute id, taken from the schema passed at construction.
 * fileAddress has no override here, because the interface computes it from directory and fileName.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.FileAddress
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.util.UID

class NewFileTabEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: NewFileTabEntityGeneratedSchema)
  : BaseEntity(eid, NewFileTabEntity::class, initialized), NewFileTabEntity {
      val entitySchema: NewFileTabEntityGeneratedSchema = entitySchema
  /**
   * The setter writes the value to the database under directoryAttr instead of to a field, and the
   * getter reads it back the same way.
   */
  override var directory: FileAddress
    get() = RTget<FileAddress>(this, entitySchema.directoryAttr)
    set(value) = RTset<FileAddress>(this,entitySchema.directoryAttr, value)
  override var document: DocumentEntity
    get() = RTget<DocumentEntity>(this, entitySchema.documentAttr)
    set(value) = RTset<DocumentEntity>(this,entitySchema.documentAttr, value)
  override var editor: EditorEntity
    get() = RTget<EditorEntity>(this, entitySchema.editorAttr)
    set(value) = RTset<EditorEntity>(this,entitySchema.editorAttr, value)
  override var fileName: String
    get() = RTget<String>(this, entitySchema.fileNameAttr)
    set(value) = RTset<String>(this,entitySchema.fileNameAttr, value)
  override var siblingNames: Set<String>
    get() = RTget<Set<String>>(this, entitySchema.siblingNamesAttr)
    set(value) = RTset<Set<String>>(this,entitySchema.siblingNamesAttr, value)
  override var uid: UID
    get() = RTget<UID>(this, entitySchema.uidAttr)
    set(value) = RTset<UID>(this,entitySchema.uidAttr, value)
}
