/*
 * Pairs a completion item with its receiveIndex number.
 */
package fleet.frontend.code.completion

import fleet.protocol.code.completion.CompletionItem

data class IndexedCompletionItem(val receiveIndex: Int, val item: CompletionItem)
