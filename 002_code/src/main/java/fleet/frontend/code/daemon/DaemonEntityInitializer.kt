/*
 * Sets every field of a new DocumentDaemonEntity to its start state: bound to the given document
 * and DaemonService, layer 100, not finished, no error, both novelty counters at zero and all five
 * interval collections empty.
 */
package fleet.frontend.code.daemon

import andel.intervals.Intervals
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import fleet.common.code.daemon.DaemonService
import fleet.common.document.DocumentEntity

internal class DaemonEntityInitializer(private val dbDocument: DocumentEntity,
                                       private val service: DaemonService) : (DocumentDaemonEntity) -> Unit {
  override fun invoke(dbDaemon: DocumentDaemonEntity) {
    dbDaemon.layer = 100
    dbDaemon.debugName = "Daemon"
    dbDaemon.document = dbDocument
    dbDaemon.lastNovelty = 0L
    dbDaemon.finished = false
    dbDaemon.error = null
    dbDaemon.documentTimestampOfLastNovelty = 0L
    dbDaemon.interlines = Intervals.droppingCollapsed<Interline>().empty()
    dbDaemon.inlays = Intervals.droppingCollapsed<Inlay>().empty()
    // Only the intervals collection is built with keepingCollapsed, while interlines, inlays,
    // postlines and gutter widgets all use droppingCollapsed.
    dbDaemon.intervals = Intervals.keepingCollapsed<fleet.protocol.code.daemon.Interval>().empty()
    dbDaemon.postlines = Intervals.droppingCollapsed<Postline>().empty()
    dbDaemon.gutterWidgets = Intervals.droppingCollapsed<GutterWidget>().empty()
    dbDaemon.daemonService = service
  }
}
