/*
 * Gives EditorConfigDocumentData entities their storage: each property is read and written in the
 * database through RTget and RTset. The attribute ids come from the schema passed to the
 * constructor, so one schema instance serves all entities.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class EditorConfigDocumentDataGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: EditorConfigDocumentDataGeneratedSchema) : BaseEntity(eid, EditorConfigDocumentData::class, initialized), EditorConfigDocumentData {
  /**
   * Getters cast the stored value to the property type, so a value of any other type fails with
   * ClassCastException when it is read.
   */
  override var document: fleet.common.document.DocumentEntity
    get() = RTget(this, this.entitySchema.documentAttr) as fleet.common.document.DocumentEntity
    set(value) = RTset(this, this.entitySchema.documentAttr, value)
  override var editorConfig: EditorConfigs
    get() = RTget(this, this.entitySchema.editorConfigAttr) as EditorConfigs
    set(value) = RTset(this, this.entitySchema.editorConfigAttr, value)
  override var editorConfigNoGuessing: EditorConfigs
    get() = RTget(this, this.entitySchema.editorConfigNoGuessingAttr) as EditorConfigs
    set(value) = RTset(this, this.entitySchema.editorConfigNoGuessingAttr, value)
}
