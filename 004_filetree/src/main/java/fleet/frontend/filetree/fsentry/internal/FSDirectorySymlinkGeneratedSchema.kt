/*
 * Keeps the ten attribute ids, with FSSymlink's target last, and creates each
 * FSDirectorySymlinkGeneratedImpl with a reference to itself, so all the entities it makes share
 * one set of ids.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FSDirectorySymlinkGeneratedSchema(
  val nameAttr: Long,
  val parentAttr: Long,
  val keyAttr: Long,
  val hiddenAttr: Long,
  val caseSensitivityAttr: Long,
  val mutexAttr: Long,
  val fetchRequestAttr: Long,
  val singleChildAttr: Long,
  val fetchResultAttr: Long,
  val targetAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return FSDirectorySymlinkGeneratedImpl(eid, initialized, this)
  }
}
