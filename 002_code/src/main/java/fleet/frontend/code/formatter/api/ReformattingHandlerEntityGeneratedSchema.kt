/*
 * Holds the two attribute ids and acts as the factory that builds entity implementations sharing
 * them.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ReformattingHandlerEntityGeneratedSchema(
  val handlerAttr: Long,
  val identifierAttr: Long,
) : EntityFactory {
  override fun create(eid: kotlin.Int, initialized: kotlin.Boolean): Entity {
    return ReformattingHandlerEntityGeneratedImpl(eid, initialized, this)
  }
}
