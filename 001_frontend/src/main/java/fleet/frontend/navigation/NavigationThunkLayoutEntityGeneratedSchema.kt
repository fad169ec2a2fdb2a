/*
 * Holds the attribute ids of a navigation thunk's six properties and builds each thunk entity
 * around them, so all instances share one set of ids.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class NavigationThunkLayoutEntityGeneratedSchema(
  val parentAttr: Long,
  val focusCounterAttr: Long,
  val useCounterAttr: Long,
  val parametersAttr: Long,
  val focusAttr: Long,
  val jobAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = NavigationThunkLayoutEntityGeneratedImpl(eid, initialized, this)
}
