/*
 * Holds the listState attribute id and builds DebugConsoleEntityGeneratedImpl instances that all
 * share it.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class DebugConsoleEntityGeneratedSchema(listStateAttr: Long) : EntityFactory {
  val listStateAttr: Long = listStateAttr

  public override fun create(eid: Int, initialized: Boolean): Entity = DebugConsoleEntityGeneratedImpl(eid, initialized, this)
}
