/*
 * Initializer for a new request queue entity: applying it to the entity sets the editor and
 * channel captured at construction, linking the queue to its editor for later lookups.
 */
package fleet.frontend.code.completion

import fleet.common.document.EditorEntity
import kotlinx.coroutines.channels.Channel

internal class CompletionRequestQueueInit(private val editor: EditorEntity, private val channel: Channel<CompletionQueueRequest>) :
  (CompletionRequestQueueEntity) -> Unit {
  override fun invoke(entity: CompletionRequestQueueEntity) {
    entity.editor = editor
    entity.channel = channel
  }
}
