/*
 * Holds the attribute ids of a TabGroupEntity and, as its EntityFactory, creates
 * TabGroupEntityGeneratedImpl instances bound to them.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TabGroupEntityGeneratedSchema(
  val parentAttr: Long,
  val focusCounterAttr: Long,
  val useCounterAttr: Long,
  val historyAttr: Long,
  val navigationHistoryAttr: Long,
  val activeAttr: Long,
  val previewAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = TabGroupEntityGeneratedImpl(eid, initialized, this)
}
