package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Attribute ids in alphabetical property order, as the registrar passes them.
 */
class BaseTextSearchGeneratedSchema(
  val currentQueryInHistoryAttr: Long,
  val queryAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = BaseTextSearchGeneratedImpl(eid, initialized, this)
}
