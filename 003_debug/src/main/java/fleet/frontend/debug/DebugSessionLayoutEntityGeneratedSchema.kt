/*
 * Holds the three attribute ids and, as the entity factory, creates instances that share this
 * schema.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class DebugSessionLayoutEntityGeneratedSchema(
  val focusPlaceAttr: Long,
  val sessionAttr: Long,
  val watchesFocusPlaceAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = DebugSessionLayoutEntityGeneratedImpl(eid, initialized, this)
}
