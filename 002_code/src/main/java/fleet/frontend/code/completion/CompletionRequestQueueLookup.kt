/*
 * Returns the single completion request queue of an editor, creating it inside the change scope
 * when none exists. The lookup goes by the editor property, and a second match throws, so each
 * editor keeps at most one queue. A new queue gets a fresh channel, is filled in by the init
 * callback, and has the close action passed to onDispose with the plugin scope.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import fleet.frontend.code.CodePlugin
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.plugins.onDispose
import kotlinx.coroutines.channels.Channel

internal class CompletionRequestQueueLookup(private val editor: EditorEntity) : (ChangeScope) -> CompletionRequestQueueEntity {
  override fun invoke(changeScope: ChangeScope): CompletionRequestQueueEntity {
    // An editor must have at most one request queue
    var single: Any? = null
    var found = false
    for (element in lookupImpl(DbContext.threadBound.impl, CompletionRequestQueueLookupEditor, editor, CompletionRequestQueueEntity::class)) {
      if (found) {
        throw IllegalArgumentException("Collection contains more than one matching element: $single, $element  searched prop $CompletionRequestQueueLookupEditor and value $editor")
      }
      single = element
      found = true
    }
    // Zero matches leave single null, so the run block creates the queue; a single match is
    // returned as is.
    return single as CompletionRequestQueueEntity? ?: run {
      val pluginScope = CodePlugin.findPluginScope()
      // A buffered channel lets the non-suspending trySend calls of the scheduling functions
      // succeed without a waiting receiver until the buffer fills.
      val channel = Channel<CompletionQueueRequest>(Channel.BUFFERED)
      val newEntity = changeScope.new(CompletionRequestQueueEntity::class) { CompletionRequestQueueInit(this@CompletionRequestQueueLookup.editor, channel)(this) }
      newEntity.onDispose(pluginScope, CompletionRequestQueueCloseAction(channel))
      newEntity
    }
  }
}
