/*
 * Sort-key selector that returns the start offset of the interval in each interval and
 * attributes-key pair.
 */
package fleet.frontend.code.daemon

import andel.intervals.Interval

import fleet.protocol.code.daemon.DaemonApi

import noria.model.components.editor.TextAttributesKey

internal object AddedMarkupSortByStart : (Pair<Interval<Long, DaemonApi.Highlight.SemanticHighlight>, TextAttributesKey>) -> Comparable<*>? {
  override fun invoke(it: Pair<Interval<Long, DaemonApi.Highlight.SemanticHighlight>, TextAttributesKey>    ): Comparable<*>? {
    // The signature matches the selector type taken by compareBy, so it can be combined with other
    // keys.
    return it.first.from
  }
}
