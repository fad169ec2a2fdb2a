/*
 * Holds the two attribute ids and, as the entity factory, creates implementation instances that
 * all share this schema.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class EditingWatchEntityGeneratedSchema(
  val editingWatchEntityAttr: Long,
  val toolEntityAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity= EditingWatchEntityGeneratedImpl(eid, initialized, this)
}
