/*
 * Holds the three attribute ids for DocumentSavingQueue and, as its EntityFactory, builds each
 * entity as a DocumentSavingQueueGeneratedImpl that shares this schema.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class DocumentSavingQueueGeneratedSchema(
  val asyncOnSaveCommandsChannelAttr: Long,
  val documentAttr: Long,
  val savingCommandsChannelAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = DocumentSavingQueueGeneratedImpl(eid, initialized, this)
}
