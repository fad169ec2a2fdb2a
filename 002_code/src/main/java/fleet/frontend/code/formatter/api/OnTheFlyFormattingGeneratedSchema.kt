/*
 * Holds the id of the inherited priority attribute and makes entity views that read through it.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class OnTheFlyFormattingGeneratedSchema(
  val priorityAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = OnTheFlyFormattingGeneratedImpl(eid, initialized, this)
}
