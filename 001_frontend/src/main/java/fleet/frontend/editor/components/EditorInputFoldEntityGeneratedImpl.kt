/*
 * Implements EditorInputFoldEntity's two properties by reading and writing database attributes.
 * The attribute ids come from the schema object that created this instance.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity

internal class EditorInputFoldEntityGeneratedImpl(eid: Int, isInit: Boolean, entitySchema: EditorInputFoldEntityGeneratedSchema) : BaseEntity(eid, EditorInputFoldEntity::class, isInit), EditorInputFoldEntity {
  val entitySchema: EditorInputFoldEntityGeneratedSchema = entitySchema
  override var editor: EditorEntity
      get() {
        // The stored value is cast, so a value of another type or a null makes the getter throw.
        return RTget(this, entitySchema.editorAttr) as EditorEntity
      }
      set(`value`) {
        RTset(this, entitySchema.editorAttr, `value` as Any)
      }
  override var foldId: Long
      get() {
        return (RTget(this, entitySchema.foldIdAttr) as Long)
      }
      set(`value`) {
        RTset(this, entitySchema.foldIdAttr, `value` as Any)
      }
  
  /**
   * Routes explicitly to the interface default, so retraction still runs its layout cleanup.
   */
  override fun onRetract(): RetractableEntity.Callback = super<EditorInputFoldEntity>.onRetract()
}
