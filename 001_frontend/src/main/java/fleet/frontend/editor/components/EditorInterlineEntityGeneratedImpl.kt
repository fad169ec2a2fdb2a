/*
 * Implements EditorInterlineEntity's three properties by reading and writing database attributes.
 * The attribute ids come from the schema object that created this instance.
 */
package fleet.frontend.editor.components

import andel.lines.LineBasedHeight

import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity

internal class EditorInterlineEntityGeneratedImpl(eid: Int, isInit: Boolean, entitySchema: EditorInterlineEntityGeneratedSchema) : BaseEntity(eid, EditorInterlineEntity::class, isInit), EditorInterlineEntity {
  /**
   * Holds the attribute ids shared by every instance that the same schema creates.
   */
  val entitySchema: EditorInterlineEntityGeneratedSchema = entitySchema
  override var editor: EditorEntity
      get() {
        // Every getter casts whatever is stored, so a value of another type or a null makes it
        // throw.
        return RTget(this, entitySchema.editorAttr) as EditorEntity
      }
      set(`value`) {
        RTset(this, entitySchema.editorAttr, `value` as Any)
      }
  override var interlineId: Long
      get() {
        return (RTget(this, entitySchema.interlineIdAttr) as Long)
      }
      set(`value`) {
        RTset(this, entitySchema.interlineIdAttr, `value` as Any)
      }
  override var lineBasedHeight: LineBasedHeight
      get() {
        // The type is spelled fully qualified here, but it is the same LineBasedHeight that is
        // imported above.
        return (RTget(this, entitySchema.lineBasedHeightAttr) as andel.lines.LineBasedHeight)
      }
      set(`value`) {
        RTset(this, entitySchema.lineBasedHeightAttr, `value` as Any)
      }
  
  /**
   * Routes explicitly to the interface default, so retraction removes the interline from the
   * layout.
   */
  override fun onRetract(): RetractableEntity.Callback = super<EditorInterlineEntity>.onRetract()
}
