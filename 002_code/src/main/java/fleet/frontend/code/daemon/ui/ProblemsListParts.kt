package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.getTheme
import fleet.protocol.code.daemon.DaemonApi
import noria.NoriaContext
import noria.model.ThemeKey
import noria.ui.compose

/** The fade at the problems list's top and bottom edges: a row the cursor moves to scrolls clear of it. */
internal val fadeHeight: Dp = 8.dp

/** The line number of a problem, in [font] and [fontColor]. */
@Composable
internal fun LineNumbers(lineNumber: Long, font: TextSpec, fontColor: Color, modifier: Modifier = Modifier): Unit =
  lineNumberText(lineNumber, font, fontColor, modifier)

@Composable
private fun lineNumberText(lineNumber: Long, font: TextSpec, fontColor: Color, modifier: Modifier) =
  BasicText(lineNumber.toString(), modifier, style = font.toTextStyle().copy(color = fontColor))

/** [LineNumbers] drawn into a rendering context. */
internal fun NoriaContext.LineNumbers(lineNumber: Long, font: TextSpec, fontColor: Color, modifier: Modifier = Modifier) =
  compose { lineNumberText(lineNumber, font, fontColor, modifier) }

/** The colour of an expanded problem's line number: its severity's text colour, else the line numbers' own. */
internal fun expandedLineNumberColor(severity: DaemonApi.Severity): Color =
  getTheme()[when (severity) {
    DaemonApi.Severity.ERROR -> ThemeKeys.textError
    DaemonApi.Severity.WARNING, DaemonApi.Severity.WEAK_WARNING -> ThemeKeys.textWarning
    else -> ThemeKeys.editorLineNumberDefault
  }]

/** The colour a changed file's name is shown in: its kind's diff colour. */
internal fun colorForFileChangeKind(kind: FileChangeKind): ThemeKey<Color> = when (kind) {
  FileChangeKind.ADDED -> ThemeKeys.gitDiffBackgroundAddedInactive
  FileChangeKind.DELETED -> ThemeKeys.gitDiffBackgroundDeletedInactive
  FileChangeKind.CHANGED -> ThemeKeys.gitDiffBackgroundModifiedInactive
}
