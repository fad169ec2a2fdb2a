package fleet.frontend.code.daemon

import fleet.protocol.code.daemon.DaemonApi
import noria.model.components.editor.MarkupData

/**
 * Markup of a range the analysis reported a problem for: its text, severity and quick fixes, which
 * the documentation tooltip shows when the range is hovered (fetchMarkupTooltip).
 */
data class DaemonMarkupData(
  val description: String?,
  val severity: DaemonApi.Severity,
  val quickFixes: List<DaemonApi.QuickFix>?,
) : MarkupData
