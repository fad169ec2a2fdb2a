/*
 * Holds the four attribute ids resolved at registration and creates window header entities that
 * read and write through them.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class WindowHeaderEntityGeneratedSchema(
  val parentAttr: Long,
  val focusCounterAttr: Long,
  val useCounterAttr: Long,
  val activePopupAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = WindowHeaderEntityGeneratedImpl(eid, initialized, this)
}
