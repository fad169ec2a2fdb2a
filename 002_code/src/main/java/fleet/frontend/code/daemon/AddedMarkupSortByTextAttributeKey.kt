/*
 * Sort-key selector that returns the text attributes key of the semantic highlight in each pair.
 */
package fleet.frontend.code.daemon

import andel.intervals.Interval

import fleet.protocol.code.daemon.DaemonApi

import noria.model.components.editor.TextAttributesKey

internal object AddedMarkupSortByTextAttributeKey : (Pair<Interval<Long, DaemonApi.Highlight.SemanticHighlight>, TextAttributesKey>) -> Comparable<*>? {
  override fun invoke(it: Pair<Interval<Long, DaemonApi.Highlight.SemanticHighlight>, TextAttributesKey>    ): Comparable<*>? {
    // Reads the key stored on the highlight itself, not the pair's second element.
    return it.first.data.textAttributeKey
  }
}
