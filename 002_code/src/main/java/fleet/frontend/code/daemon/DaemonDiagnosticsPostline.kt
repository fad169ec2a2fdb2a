package fleet.frontend.code.daemon

import andel.lines.Postline
import fleet.protocol.code.daemon.DaemonApi

/**
 * A problem the analysis reported for a range of the document (MarkupToPostlineInterval), shown
 * after the end of its line: the markup's id, when it arrived, its text, severity and quick fixes.
 */
data class DaemonDiagnosticsPostline(
  val id: Long,
  val timestamp: Long,
  val description: String,
  val tooltip: String?,
  val severity: DaemonApi.Severity,
  val quickFixes: List<DaemonApi.QuickFix>,
) : Postline
