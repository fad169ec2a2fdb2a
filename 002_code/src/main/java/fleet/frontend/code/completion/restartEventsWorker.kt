/*
 * Suspends while the completion session consumes its restart-completion events within the given
 * plugin scope.
 */
package fleet.frontend.code.completion

import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.restartEventsWorker(
  pluginScope: PluginScope,
  completionSession: CompletionSessionEntity,
) {
  completionSession.consumeRestartCompletionEvents(pluginScope)
}
