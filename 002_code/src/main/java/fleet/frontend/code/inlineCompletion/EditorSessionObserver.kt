/*
 * Watches the completion sessions linked to one editor and passes each resulting set to a
 * SessionsChangeHandler, which can delete this toolbar.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.query
import kotlinx.coroutines.CoroutineScope

internal class EditorSessionObserver(
  val editor: EditorEntity,
  val pluginScope: PluginScope,
  val toolbar: InlineCompletionToolbarEntity,
) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    query(SessionQuery(editor)).collectLatest(SessionsChangeHandler(pluginScope,toolbar))
  }
}
