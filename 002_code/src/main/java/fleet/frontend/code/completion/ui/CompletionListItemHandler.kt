/*
 * Handles a request to insert items from the completion list. If exactly one item is passed, an
 * insertion saga is started in the plugin scope and propagation stops. An empty list lets the
 * event continue to other handlers. Two or more items throw.
 */
package fleet.frontend.code.completion.ui

import fleet.frontend.code.completion.AdjustedCompletionItem
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga

import noria.model.Propagate
import noria.ui.events.HandlerScope

internal class CompletionListItemHandler(
  private val pluginScope: PluginScope,
  private val completionState: CompletionSessionEntity,
) : (HandlerScope, List<AdjustedCompletionItem>) -> Propagate{
  override fun invoke(scope: HandlerScope, itemIds: List<AdjustedCompletionItem>): Propagate {
    // Only a single item can be inserted; more than one is an error
    var single: AdjustedCompletionItem? = null
    var found = false
    // For example, [a] leaves single = a, [a, b] throws when it reaches b, and [] leaves single
    // null.
    for (element in itemIds) {
      if (found) {
        throw IllegalArgumentException("Collection contains more than one matching element: $single, $element")
      }
      single = element
      found = true
    }
    single?.let { item ->
      pluginScope.saga {
        insertItem(completionState, item, pluginScope)
      }
      return Propagate.STOP
    }
    return Propagate.CONTINUE
  }
}
