/*
 * Implements the entity interface by routing every property read and write through RTget and
 * RTset, keyed by attribute ids from the schema object passed in at construction. Instances are
 * made by that schema's create method.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity

class InlineCompletionInterlineEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: InlineCompletionInterlineEntityGeneratedSchema
) : BaseEntity(eid, InlineCompletionInterlineEntity::class, initialized), InlineCompletionInterlineEntity {
  override var completionEntity: InlineCompletionEntity
    get() = RTget(this, entitySchema.completionEntityAttr) as InlineCompletionEntity
    set(entity) = RTset(this, entitySchema.completionEntityAttr, entity)
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(entity) = RTset(this, entitySchema.editorAttr, entity)
  /**
   * Reads go through Number and toLong, so any numeric value stored for this attribute comes back
   * as a Long.
   */
  override var interlineId: Long
    get() = (RTget(this, entitySchema.interlineIdAttr) as Number).toLong()
    set(value) = RTset(this, entitySchema.interlineIdAttr, value)
}
