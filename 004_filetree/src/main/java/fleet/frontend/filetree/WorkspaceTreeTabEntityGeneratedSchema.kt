/*
 * Holds the Long attribute ids for renamingItem and targetEntry, and acts as the factory that
 * wraps an EID in WorkspaceTreeTabEntityGeneratedImpl.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class WorkspaceTreeTabEntityGeneratedSchema(
  val renamingItemAttr: Long,
  val targetEntryAttr: Long
) : EntityFactory {
  /**
   * Passes itself as entitySchema so the new entity reads its attribute ids from here.
   */
  override fun create(eid: EID, initialized: Boolean): Entity =
    WorkspaceTreeTabEntityGeneratedImpl(
      eid = eid,
      initialized = initialized,
      entitySchema = this
    )
}
