/*
 * Emits one search match to a flow collector as a single-interval persistent list.
 */
package fleet.frontend.editor

import andel.intervals.Interval
import fleet.util.nextLongValue
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.FlowCollector
import noria.model.components.editor.TextAttributesKey
import noria.model.editorScheme

private suspend fun FlowCollector<PersistentList<Interval<Long, TextAttributesKey>>>.emitSearchResult(range: LongRange): Boolean {
  // The interval gets a fresh id from nextLongValue, spans range.first to range.last and carries
  // the searchResults key.
  emit(persistentListOf(Interval(
    nextLongValue(),
    range.first, range.last,
    false, false,
    editorScheme.searchResults)))
  // Always true.
  return true
}
