/*
 * Holds the two attribute ids and hands itself to each FSExternalLibraryRootGeneratedImpl it
 * creates, so they all share those ids.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FSExternalLibraryRootGeneratedSchema(
  val sharedLibraryRootAttr: Long,
  val fsEntryAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return FSExternalLibraryRootGeneratedImpl(eid, initialized, this)
  }
}
