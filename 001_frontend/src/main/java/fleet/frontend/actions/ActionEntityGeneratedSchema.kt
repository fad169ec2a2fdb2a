/*
 * Holds the five ActionEntity attribute ids and creates ActionEntityGeneratedImpl entities that
 * read and write through them.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ActionEntityGeneratedSchema(val actionAttr: Long, val directShorcutsEnabledAttr: Long, val identifierAttr: Long, val shortcutsAttr: Long, val tagsAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return ActionEntityGeneratedImpl(eid, initialized, this)
  }
}
