/*
 * Implements the entity on top of BaseEntity, keeping no fields of its own: each property read or
 * write goes to RTget or RTset with the attribute taken from the supplied schema.
 */
package fleet.frontend.editor

import andel.text.TextRange
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity
import kotlinx.coroutines.flow.MutableStateFlow

class RenderedTextRangeEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: RenderedTextRangeEntityGeneratedSchema) :
    BaseEntity(eid, RenderedTextRangeEntity::class, initialized), RenderedTextRangeEntity {
  /**
   * The getter casts whatever RTget returns, so a value of another type fails here with a
   * ClassCastException.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(entity) {
      RTset(this, entitySchema.editorAttr, entity)
    }
  /**
   * Generic types are erased at runtime, so the cast checks only for MutableStateFlow; a wrong
   * element type surfaces later, when a value is read from the flow.
   */
  @Suppress("UNCHECKED_CAST")
  override var textRange: MutableStateFlow<TextRange>
    get() = RTget(this, entitySchema.textRangeAttr) as MutableStateFlow<TextRange>
    set(flow) {
      RTset(this, entitySchema.textRangeAttr, flow)
    }
}
