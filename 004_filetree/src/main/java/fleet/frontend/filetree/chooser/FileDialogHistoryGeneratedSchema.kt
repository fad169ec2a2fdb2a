/*
 * The factory for FileDialogHistory entities; it holds the two attribute ids resolved by the
 * registrar.
 */
package fleet.frontend.filetree.chooser

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.GeneratedEntityFactory
import com.jetbrains.rhizomedb.impl.SchemaAttribute

/**
 * The unique and indexed flags repeat what the registrar declares for each attribute.
 */
@GeneratedEntityFactory(type = FileDialogHistory::class)
class FileDialogHistoryGeneratedSchema(
  @SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogHistory/fsd",
                   isUnique = true,
                   isIndexed = true)
val fsdAttr: Long, 
@SchemaAttribute("fleet.frontend.filetree.chooser.FileDialogHistory/history",
                   isUnique = false,
                   isIndexed = false)
val historyAttr: Long, 
): EntityFactory {
  /**
   * Each entity shares this schema, so its accessors use these ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = FileDialogHistoryGeneratedImpl(eid, initialized, this)
}
