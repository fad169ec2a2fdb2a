/*
 * Implements the tab entity by routing each property through an attribute held in the generated
 * schema: getters read it with RTget and cast to the nullable property type, and setters write it
 * with RTset.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.filetree.fsentry.internal.FSEntry

class WorkspaceTreeTabEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: WorkspaceTreeTabEntityGeneratedSchema,
) : BaseEntity(eid, WorkspaceTreeTabEntity::class, initialized), WorkspaceTreeTabEntity {
  override var renamingItem: WorkspaceTreeItem?
    get() {
      // RTget yields an untyped value, so the next line casts it back to the declared type.
      val result = RTget(entitySchema.renamingItemAttr)
      return (result as WorkspaceTreeItem?)
    }
    set(value) {
      RTset(entitySchema.renamingItemAttr, value)
    }

  override var targetEntry: FSEntry?
    get() {
      val result = RTget(entitySchema.targetEntryAttr)
      return (result as FSEntry?)
    }
    set(value) {
      RTset(entitySchema.targetEntryAttr, value)
    }
}
