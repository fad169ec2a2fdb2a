/*
 * Wraps a markup highlight in an interval over its offsets whose payload is a diagnostics postline
 * built from the markup's fields.
 */
package fleet.frontend.code.daemon

import andel.intervals.Interval

import fleet.protocol.code.daemon.DaemonApi

internal object MarkupToPostlineInterval : (DaemonApi.Highlight.Markup) -> Interval<Long, DaemonDiagnosticsPostline> {
  override fun invoke(h: DaemonApi.Highlight.Markup): Interval<Long, DaemonDiagnosticsPostline> {
    // The description must be non-null or this throws, a condition HasWarnOrErrorDescription
    // tests; each call stamps the current time in milliseconds.
    return Interval(h.id,
                    h.startOffset,
                    h.endOffset,
                    false,
                    false,
                    DaemonDiagnosticsPostline(h.id,
                                              System.currentTimeMillis(),
                                              h.description!!,
                                              h.tooltip,
                                              h.severity,
                                              h.quickFixes))
  }
}
