/*
 * Generated listener implementation: the editor reference goes through RTget and RTset with the
 * schema's attribute id, and the command hook has an empty body.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity
import andel.editor.EditorCommandType

@Suppress("UNCHECKED_CAST")
internal class EditorCommandListenerEntityGeneratedImpl constructor(eid: Int, initialized: Boolean, val entitySchema: EditorCommandListenerEntityGeneratedSchema) : BaseEntity(eid, EditorCommandListenerEntity::class, initialized), EditorCommandListenerEntity {
  /**
   * Throws ClassCastException if the stored value is not an EditorEntity.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) {
      RTset(this, entitySchema.editorAttr, value)
    }

  /** A bare listener (no subtype) does nothing when a command finishes. */
  override fun commandFinished(commandType: EditorCommandType) {}
}
