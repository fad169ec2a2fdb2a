/*
 * Wraps a semantic highlight in an interval with its id and offsets, storing the highlight itself
 * as the payload.
 */
package fleet.frontend.code.daemon

import andel.intervals.Interval

import fleet.protocol.code.daemon.DaemonApi

internal object SemanticHighlightInterval : (DaemonApi.Highlight.SemanticHighlight) -> Interval<Long, DaemonApi.Highlight.SemanticHighlight> {
  override fun invoke(h: DaemonApi.Highlight.SemanticHighlight): Interval<Long, DaemonApi.Highlight.SemanticHighlight> {
    return Interval(h.id, h.startOffset, h.endOffset, false, false, h)
  }
}
