/*
 * Entity class whose three properties each read and write their own database attribute. The
 * attribute ids come from the schema object passed in.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import kotlinx.coroutines.channels.Channel

class DocumentSavingQueueGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: DocumentSavingQueueGeneratedSchema): BaseEntity(eid, DocumentSavingQueue::class, initialized), DocumentSavingQueue {
  /**
   * The casts to Channel types are unchecked because of generic erasure. A channel stored with the
   * wrong element type only fails when an element is used.
   */
  override var asyncOnSaveCommandsChannel: Channel<OnSaveCommand>
    get() = RTget(entitySchema.asyncOnSaveCommandsChannelAttr) as Channel<OnSaveCommand>
    set(__v) { RTset(entitySchema.asyncOnSaveCommandsChannelAttr,  __v) } 
  override var document: DocumentEntity
    get() = RTget(entitySchema.documentAttr) as DocumentEntity
    set(__v) { RTset(entitySchema.documentAttr,  __v) } 
  override var savingCommandsChannel: Channel<SaveCommand>
    get() = RTget(entitySchema.savingCommandsChannelAttr) as Channel<SaveCommand>
    set(__v) { RTset(entitySchema.savingCommandsChannelAttr,  __v) } 
}
