/*
 * Keeps the languageId and quoteHandlers attribute ids and creates QuoteHandlerEntityGeneratedImpl
 * objects bound to this schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class QuoteHandlerEntityGeneratedSchema(
    val languageIdAttr: Long,
    val quoteHandlersAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return QuoteHandlerEntityGeneratedImpl(eid, initialized, this)
  }
}
