package fleet.frontend.code.daemon.inlayHint

import andel.lines.Inlay

/** An inlay hint of the code analysis: its [label], with the [tooltip] and [kind] it came with. */
data class DaemonInlay(val label: String, val tooltip: String?, val kind: String?) : Inlay

/**
 * Holds the place of a code vision element among the inlays until its view is drawn; every one is
 * a new placeholder (identity equality).
 */
class SuspendInlay : Inlay
