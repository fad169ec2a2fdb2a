/*
 * Implements the handler entity by sending each property read and write to the entity store
 * through the attribute ids held by its schema.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class ReformattingHandlerEntityGeneratedImpl(
  eid: Int, initialized: kotlin.Boolean, entitySchema: ReformattingHandlerEntityGeneratedSchema,
) : BaseEntity(eid, ReformattingHandlerEntity::class, initialized), ReformattingHandlerEntity {
  /**
   * The attribute ids come from the schema passed in, so every instance built by one schema uses
   * the same ids.
   */
  val entitySchema: ReformattingHandlerEntityGeneratedSchema = entitySchema

  override var handler: ReformattingHandler
    get() = RTget(this as Entity, entitySchema.handlerAttr) as ReformattingHandler
    set(value) {
      RTset(this as Entity, entitySchema.handlerAttr, value)
    }

  override var identifier: String
    get() = RTget(this as Entity, entitySchema.identifierAttr) as String
    set(value) {
      RTset(this as Entity, entitySchema.identifierAttr, value)
    }
}
