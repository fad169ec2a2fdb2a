/*
 * Composes one problems-list cell inside a caller's row: the diagnostic's icon and text come
 * first, and its line number sits at the end on a fillColor background.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.theme
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline

internal class ProblemsListCellContent(
  private val data: DaemonDiagnosticsPostline,
  private val lineNumber: Long,
  private val lineNumberFont: TextSpec,
  private val fillColor: Color,
) : @Composable (RowScope) -> Unit {
  @Composable override operator fun invoke(row: RowScope) {
    with(row) {
      // weight(1f, false) gives this inner row only the width left after the unweighted line
      // number is measured, without forcing it to fill that width. The line number therefore keeps
      // its full size, and a long description is squeezed instead.
      Row(Modifier.weight(1f, false), verticalAlignment = Alignment.CenterVertically) { ProblemsListRowContent(data)(this) }
      // Padding comes before background, so fillColor covers only the number itself, not the 4 dp
      // gaps on either side.
      LineNumbers(lineNumber, lineNumberFont, theme[ThemeKeys.editorLineNumberDefault],
                  Modifier.padding(start = 4.dp, end = 4.dp).background(fillColor))
    }
  }
}
