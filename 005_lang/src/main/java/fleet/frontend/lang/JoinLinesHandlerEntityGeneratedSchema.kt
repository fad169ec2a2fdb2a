/*
 * Keeps the handler and priority attribute ids and creates entity implementations that receive
 * this schema, and through it those ids.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class JoinLinesHandlerEntityGeneratedSchema(
  val handlerAttr: Long,
  val priorityAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return JoinLinesHandlerEntityGeneratedImpl(
      eid,
      initialized,
      this
    )
  }
}
