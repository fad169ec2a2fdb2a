/*
 * Entity implementation whose properties hold no fields of their own: each read goes through RTget
 * and each write through RTset, using the attribute handles from the schema given at construction.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity
import noria.ReadScope
import noria.model.Trigger

class StatusBarExtensionEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: StatusBarExtensionEntityGeneratedSchema
) : BaseEntity(eid, StatusBarExtensionEntity::class, initialized), StatusBarExtensionEntity {
  override var actionId: Trigger?
    get() = RTget(this, entitySchema.actionIdAttr) as Trigger?
    set(value) {
      RTset(this, entitySchema.actionIdAttr, value)
    }
  /**
   * Every read casts the raw attribute value back to the function type.
   */
  override var presentation: (ReadScope, EditorEntity?) -> String?
    get() = RTget(this, entitySchema.presentationAttr) as (ReadScope, EditorEntity?) -> String?
    set(value) {
      RTset(this, entitySchema.presentationAttr, value)
    }
}
