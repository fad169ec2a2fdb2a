package fleet.frontend.code.documentation

import fleet.protocol.code.daemon.DaemonApi

/**
 * One problem message of a documentation popup or tooltip: the text, severity and quick fixes of
 * the markup at [intervalId].
 */
data class DaemonTooltipData(
  val description: String,
  val severity: DaemonApi.Severity,
  val quickFixes: List<DaemonApi.QuickFix>,
  val intervalId: Any?,
)
