package fleet.frontend.code.completion

import fleet.compose.theme.text.TextMatching

/**
 * A completion item as matched against the typed prefix: how many characters before the caret it
 * replaces (prefixLength), how well the prefix matches it (matchingDegree) and the matcher that
 * decided. Sorted by the place it was frozen at, then by the item's major priority, then by matching degree (both higher first), then
 * in the order the items were received.
 */
data class AdjustedCompletionItem(
  val indexedItem: IndexedCompletionItem,
  val prefixLength: Int,
  val matchingDegree: Int,
  val matcher: TextMatching.Matcher,
  /** The place the item keeps in the list once it has been shown among the first items; MAX_VALUE while it has none. */
  val frozenIndex: Int? = Integer.MAX_VALUE,
) : Comparable<AdjustedCompletionItem> {
  val item get() = indexedItem.item

  override fun compareTo(other: AdjustedCompletionItem): Int =
    compareValuesBy(this, other,
                    { it.frozenIndex ?: Integer.MAX_VALUE },
                    { -it.item.priorityMajor },
                    { -it.matchingDegree },
                    { it.indexedItem.receiveIndex },
                    { it.item.uid.toString() })
}
