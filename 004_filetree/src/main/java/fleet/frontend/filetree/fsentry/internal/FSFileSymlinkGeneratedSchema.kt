/*
 * Holds five attribute ids, with target last, and makes each FSFileSymlinkGeneratedImpl it creates
 * share this one instance.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FSFileSymlinkGeneratedSchema(
  val nameAttr: Long,
  val parentAttr: Long,
  val keyAttr: Long,
  val hiddenAttr: Long,
  val targetAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return FSFileSymlinkGeneratedImpl(eid, initialized, this)
  }
}
