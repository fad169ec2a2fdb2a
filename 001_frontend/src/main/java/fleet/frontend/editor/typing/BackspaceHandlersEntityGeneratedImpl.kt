/*
 * Exposes the backspace handler list of an entity through the attribute whose id the schema object
 * holds.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class BackspaceHandlersEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: BackspaceHandlersEntityGeneratedSchema) :
  BaseEntity(eid, BackspaceHandlersEntity::class, initialized), BackspaceHandlersEntity {
  /**
   * Unchecked cast: only List is checked at runtime, not that its elements are backspace handlers.
   */
  @Suppress("UNCHECKED_CAST")
  override var backspaceHandlers: List<BackspaceHandler>
    get() = RTget(entity = this, attributeId = entitySchema.backspaceHandlersAttr) as List<BackspaceHandler>
    set(value) {
      RTset(entity = this, attributeId = entitySchema.backspaceHandlersAttr, value123 = value)
    }
}
