package fleet.frontend.code.completion

import fleet.kernel.change
import fleet.protocol.code.completion.CompletionEvent
import fleet.protocol.code.completion.CompletionItem
import fleet.protocol.code.completion.CompletionMetadata

/**
 * Adds one streamed event to the sub-session, within the running change: an item joins its raw
 * items and, when it matches the prefix, its filtered items; a restart rule joins its restart rules.
 */
fun CompletionSubSession.addItem(event: CompletionEvent) {
  change {
    when (event) {
      is CompletionItem -> addCompletionItems(this@addItem, listOf(event))
      is CompletionMetadata.RestartOn -> restartCompletionPrefixConditions = restartCompletionPrefixConditions + event
      else -> {}
    }
  }
}
