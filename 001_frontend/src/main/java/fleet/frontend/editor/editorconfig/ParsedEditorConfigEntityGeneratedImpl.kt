/*
 * Implements ParsedEditorConfigEntity on top of BaseEntity, where each property reads and writes
 * its value through RTget and RTset using an attribute handle held in the entity schema.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorConfigEntity
import org.ec4j.core.model.EditorConfig

class ParsedEditorConfigEntityGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: ParsedEditorConfigEntityGeneratedSchema)
  : BaseEntity(eid, ParsedEditorConfigEntity::class, initialized), ParsedEditorConfigEntity {
  /**
   * Both property accessors take their attribute handles from this schema, and only this class can
   * reassign it.
   */
  var entitySchema: ParsedEditorConfigEntityGeneratedSchema = entitySchema
    private set

  /**
   * The nullable cast lets a stored null pass through as null.
   */
  override var editorConfig: EditorConfig?
    get() = RTget(entitySchema.editorConfigAttr) as EditorConfig?
    set(it) {
      RTset(entitySchema.editorConfigAttr, it)
    }
  /**
   * The cast is to a non-null type, so if RTget yields null here the getter throws instead of
   * returning null.
   */
  override var editorConfigEntity: EditorConfigEntity
    get() = RTget(entitySchema.editorConfigEntityAttr) as EditorConfigEntity
    set(it) {
      RTset(entitySchema.editorConfigEntityAttr, it)
    }
}
