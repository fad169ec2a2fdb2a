/*
 * Converts a daemon highlight into an inlay interval keyed by its id and spanning its offsets;
 * only inlay hints and code vision info are handled, and any other highlight logs an error and
 * yields null.
 */
package fleet.frontend.code.daemon

import andel.intervals.Interval
import andel.lines.Inlay

import fleet.frontend.code.daemon.inlayHint.DaemonInlay
import fleet.frontend.code.daemon.inlayHint.SuspendInlay
import fleet.protocol.code.daemon.DaemonApi

internal object InlayIntervalMapper : (DaemonApi.Highlight) -> Interval<Long, Inlay>? {
  override fun invoke(i: DaemonApi.Highlight): Interval<Long, Inlay>? {
    return when (i) {
      is DaemonApi.Highlight.InlayHint -> {
        Interval(i.id, i.startOffset, i.endOffset, false, false, DaemonInlay(i.label, i.tooltip, i.kind))
      }

      is DaemonApi.Highlight.CodeVisionInfo -> {
        // Code vision gets a suspend inlay that carries none of the highlight's own data.
        Interval(i.id, i.startOffset, i.endOffset, false, false, SuspendInlay())
      }

      else -> {
        DocumentDaemonEntity.logger.error("Unknown highlight $i in inlay loop")
        null
      }
    }
  }
}
