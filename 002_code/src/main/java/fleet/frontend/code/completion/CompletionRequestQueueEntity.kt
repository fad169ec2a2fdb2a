/*
 * Database entity that ties a completion request channel to an editor.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.common.document.EditorEntity
import kotlinx.coroutines.channels.Channel

interface CompletionRequestQueueEntity: LegacyEntity {
  /**
   * Marked unique and cascade-deleted by the editor via the rhizomedb annotations.
   */
  @Unique
  @CascadeDeleteBy
  var editor: EditorEntity

  /**
   * Carries CompletionQueueRequest values for this editor.
   */
  var channel: Channel<CompletionQueueRequest>
}
