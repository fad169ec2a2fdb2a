package fleet.frontend.code.daemon

import fleet.protocol.code.daemon.DaemonApi
import noria.model.EditorScheme
import noria.model.components.editor.MarkupData
import noria.model.components.editor.TextAttributesKey

/**
 * Markup of a range the analysis reported a problem for: its text, severity and quick fixes, which
 * the documentation tooltip shows when the range is hovered (fetchMarkupTooltip). The editor draws
 * it in the scheme's attributes of its severity, as the problem cards colour it.
 */
data class DaemonMarkupData(
  val description: String?,
  val severity: DaemonApi.Severity,
  val quickFixes: List<DaemonApi.QuickFix>?,
) : MarkupData {
  override fun attributesKey(): TextAttributesKey? = when (severity) {
    DaemonApi.Severity.ERROR -> EditorScheme.error
    DaemonApi.Severity.WARNING, DaemonApi.Severity.UNUSED -> EditorScheme.warning
    DaemonApi.Severity.WEAK_WARNING -> EditorScheme.weakWarning
    else -> null
  }
}
