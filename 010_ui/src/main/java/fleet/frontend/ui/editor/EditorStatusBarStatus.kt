package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import noria.NoriaContext

/** The status part of an editor's status bar: its buttons (caret position, line endings, encoding, language...). */
@Composable
internal fun NoriaContext.editorStatusBarStatus(statusBarData: State<EditorStatusBarData>) {
  StatusBarButtons(statusBarData)
}
