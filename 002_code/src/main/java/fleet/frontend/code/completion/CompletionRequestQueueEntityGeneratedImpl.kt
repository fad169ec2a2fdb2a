/*
 * Implements the queue entity by storing each property as a schema attribute, reading with RTget
 * and writing with RTset. The schema passed in supplies the attribute for each property.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity
import kotlinx.coroutines.channels.Channel

class CompletionRequestQueueEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: CompletionRequestQueueEntityGeneratedSchema
): BaseEntity(eid, CompletionRequestQueueEntity::class, initialized), CompletionRequestQueueEntity {
  /**
   * The cast to Channel<CompletionQueueRequest> cannot check the generic parameter at runtime.
   */
  override var channel: Channel<CompletionQueueRequest>
    get() = RTget(this, entitySchema.channelAttr) as Channel<CompletionQueueRequest>
    set(value) = RTset(this, entitySchema.channelAttr, value)

  /**
   * Same pattern as channel, keyed by the editor attribute.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value)
}
