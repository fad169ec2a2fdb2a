/*
 * Backs the HoverHandlerEntity handler property with a database attribute whose id comes from the
 * schema passed in.
 */
package fleet.frontend.editor

import andel.intervals.Interval
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity
import noria.model.components.editor.MarkupData
import noria.ui.components.editor.EditorHoverData

class HoverHandlerEntityGeneratedImpl(eid: Int,
                                      initialized: Boolean,
                                      entitySchema: HoverHandlerEntityGeneratedSchema)
  : BaseEntity(eid, HoverHandlerEntity::class, initialized), HoverHandlerEntity {
  val entitySchema: HoverHandlerEntityGeneratedSchema

  init {
    this.entitySchema = entitySchema
  }

  override var handler: suspend (EditorEntity, EditorHoverData?, (List<Interval<Long, MarkupData>>) -> Unit) -> Unit
    get() {
      // Reads the value stored under handlerAttr and casts it back to the suspend handler type.
      return this.RTget(this.entitySchema.handlerAttr) as suspend (EditorEntity, EditorHoverData?, (List<Interval<Long, MarkupData>>) -> Unit) -> Unit
    }
    set(value) {
      // Stores the lambda itself as the attribute value, widened to Any? because RTset takes that
      // type.
      this.RTset(this.entitySchema.handlerAttr, value as Any?)
    }
}
