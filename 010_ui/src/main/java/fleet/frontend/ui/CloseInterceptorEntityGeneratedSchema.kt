/*
 * Holds the attribute ids of the interceptor, priority and type properties and creates entity
 * objects that read and write through those ids.
 */
package fleet.frontend.ui

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CloseInterceptorEntityGeneratedSchema(val interceptorAttr: Long, val priorityAttr: Long, val typeAttr: Long) : EntityFactory {
  override fun create(eid: kotlin.Int, initialized: kotlin.Boolean): Entity  = fleet.frontend.ui.CloseInterceptorEntityGeneratedImpl(eid, initialized, this)
}
