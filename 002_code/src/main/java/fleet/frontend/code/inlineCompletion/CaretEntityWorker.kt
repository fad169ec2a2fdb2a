/*
 * Collects caret query results: each non-null caret entity is passed, with the toolbar and plugin
 * scope, to caretEntityAction run under withEntities, and a null result is skipped.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.MultiCaretEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.withEntities
import kotlinx.coroutines.CoroutineScope

internal class CaretEntityWorker(val toolbar: InlineCompletionToolbarEntity, val pluginScope: PluginScope) :
  suspend (CoroutineScope, MultiCaretEntity?) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope, caretEntity: MultiCaretEntity?) {
    if (caretEntity == null) return
    withEntities(caretEntity, caretEntityAction(caretEntity, toolbar, pluginScope))
  }
}
