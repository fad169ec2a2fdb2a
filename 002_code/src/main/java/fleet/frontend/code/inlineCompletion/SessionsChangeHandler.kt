/*
 * Requests asynchronous deletion of the toolbar through the plugin scope whenever the editor has
 * at least one completion session, and leaves it alone otherwise.
 */
package fleet.frontend.code.inlineCompletion

import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.CoroutineScope

internal class SessionsChangeHandler(val pluginScope: PluginScope,val toolbar: InlineCompletionToolbarEntity) : suspend (CoroutineScope,Set<CompletionSessionEntity>) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, sessions: Set<CompletionSessionEntity>) {
    if (sessions.isNotEmpty())
      pluginScope.changeAsync(ToolbarDeleter(toolbar))
  }
}
