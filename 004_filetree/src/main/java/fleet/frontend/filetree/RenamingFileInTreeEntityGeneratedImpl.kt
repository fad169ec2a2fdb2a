/*
 * Backs RenamingFileInTreeEntity with the entity store, reading and writing fsEntry through RTget
 * and RTset by the attribute id its creating schema holds.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.filetree.fsentry.internal.FSEntry

internal class RenamingFileInTreeEntityGeneratedImpl(
  eid: Int, initialized: Boolean,
  val entitySchema: RenamingFileInTreeEntityGeneratedSchema,
) : BaseEntity(eid = eid, intrface = fleet.frontend.filetree.RenamingFileInTreeEntity::class, initialized =
    initialized), fleet.frontend.filetree.RenamingFileInTreeEntity {
  /**
   * The getter casts the stored value, so any value that is not an FSEntry throws
   * ClassCastException.
   */
  public override var fsEntry: FSEntry
    get() = RTget(entity = this, attr = entitySchema.fsEntryAttr) as
        fleet.frontend.filetree.fsentry.internal.FSEntry
    set(`value`) {
      RTset(entity = this, attr = entitySchema.fsEntryAttr, `value` = `value`)
    }
}
