/*
 * Pairs the sorted completion items with a map that finds each item by UID.
 */
package fleet.frontend.code.completion

import fleet.util.SortedSet
import fleet.util.UID
import kotlinx.collections.immutable.PersistentMap

data class FilteredItems(val items: SortedSet<AdjustedCompletionItem>, val index: PersistentMap<UID, AdjustedCompletionItem>)
