package fleet.frontend.ui.editor

import andel.editor.MultiCaret
import andel.text.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.document.EditorEntity
import fleet.api.FileAddress
import noria.NoriaContext

/**
 * What an editor's status bar and navigation bar show: whether each bar is on, and the editor's
 * carets, text, file, language and media type (null where the editor has none, e.g. a plain view).
 */
data class EditorStatusBarData(
  val isNavigationBarEnabled: Boolean,
  val isStatusBarEnabled: Boolean,
  val caret: MultiCaret?,
  val text: Text?,
  val editor: EditorEntity?,
  val fileAddress: FileAddress?,
  val language: LanguageId?,
  val mediaType: MediaType?,
)

/** The navigation bar a plugin registers for the editor status bar (EditorViewStatusBarExtensionEntity.bar). */
fun interface NavigationBar {
  @Composable
  fun NoriaContext.render(data: State<EditorStatusBarData>, requestEditorFocus: () -> Unit)
}
