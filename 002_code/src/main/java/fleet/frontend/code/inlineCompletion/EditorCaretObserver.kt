/*
 * Watches the caret query for one editor and hands each result, which may be null, to a
 * CaretEntityWorker bound to this toolbar and plugin scope.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.query
import kotlinx.coroutines.CoroutineScope

internal class EditorCaretObserver(
  val editor: EditorEntity,
  val toolbar: InlineCompletionToolbarEntity,
  val pluginScope: PluginScope,
) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    query(CaretQuery(editor)).collectLatest(CaretEntityWorker(toolbar, pluginScope))
  }
}
