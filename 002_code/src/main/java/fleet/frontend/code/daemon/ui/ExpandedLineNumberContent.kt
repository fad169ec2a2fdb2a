/*
 * Draws one line number in a Noria context, colouring it by the diagnostic's severity through
 * expandedLineNumberColor, with the number and font taken unchanged from the constructor.
 */
package fleet.frontend.code.daemon.ui

import fleet.compose.theme.text.TextSpec
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline

import noria.NoriaContext

internal class ExpandedLineNumberContent(
  private val lineNumber: Long,
  private val lineNumberFont: TextSpec,
  private val data: DaemonDiagnosticsPostline,
) : (NoriaContext) -> Unit {
  override operator fun invoke(withModifier: NoriaContext) {
    with(withModifier) {
      LineNumbers(
        lineNumber = lineNumber,
        font = lineNumberFont,
        fontColor = expandedLineNumberColor(data.severity),
      )
    }
  }
}
