/*
 * Backs the six properties of NoteEntity with database attributes. Each getter reads the attribute
 * whose id the schema holds and casts the result. Each setter writes the value under that same id.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

internal class NoteEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: NoteEntityGeneratedSchema) : BaseEntity(eid, NoteEntity::class, initialized), NoteEntity {
  /**
   * The stored value is read as any Number and then widened, so an Int 5 reads back as 5L.
   */
  override var timestamp: Long
    get() = (this.RTget(entitySchema.timestampAttr) as Number).toLong()
    set(value) {
      this.RTset(entitySchema.timestampAttr, value)
    }
  override var parent: NotebookEntity
    get() = this.RTget(entitySchema.parentAttr) as NotebookEntity
    set(value) {
      this.RTset(entitySchema.parentAttr, value)
    }
  override var document: fleet.common.document.DocumentEntity?
    get() = this.RTget(entitySchema.documentAttr) as fleet.common.document.DocumentEntity?
    set(value) {
      this.RTset(entitySchema.documentAttr, value)
    }
  override var isInputHidden: Boolean
    get() = this.RTget(entitySchema.isInputHiddenAttr) as Boolean
    set(value) {
      this.RTset(entitySchema.isInputHiddenAttr, value)
    }
  override var text: andel.text.Text
    get() = this.RTget(entitySchema.textAttr) as andel.text.Text
    set(value) {
      this.RTset(entitySchema.textAttr, value)
    }
  /**
   * The nullable properties, document and this one, cast to nullable types, so an unset value
   * reads as null instead of failing the cast.
   */
  override var debugVariablePointer: fleet.common.debug.DebugVariableEntityPointer?
    get() = this.RTget(entitySchema.debugVariablePointerAttr) as fleet.common.debug.DebugVariableEntityPointer?
    set(value) {
      this.RTset(entitySchema.debugVariablePointerAttr, value)
    }
}
