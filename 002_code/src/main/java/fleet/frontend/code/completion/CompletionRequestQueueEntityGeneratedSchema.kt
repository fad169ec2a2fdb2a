/*
 * Entity factory that keeps the channel and editor attribute ids and passes itself to each
 * CompletionRequestQueueEntityGeneratedImpl it creates.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CompletionRequestQueueEntityGeneratedSchema(
  val channelAttr: Long,
  val editorAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return CompletionRequestQueueEntityGeneratedImpl(eid, initialized, this)
  }
}
