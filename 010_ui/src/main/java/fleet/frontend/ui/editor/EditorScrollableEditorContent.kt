/*
 * Composes the scrollable editor for one editor entity. It passes the model, the focus binding,
 * the data and status-bar states and the panel views into scrollableEditor. The search, template
 * chooser, run/debug, sticky lines and file status views are lambdas given at construction and
 * passed through unchanged. Only the input method handler is worked out on each call.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import fleet.common.document.EditorEntity
import fleet.compose.foundation.FocusBinding
import fleet.frontend.editor.EditorLayoutFocusPlace
import fleet.frontend.editor.transformInputMethodHandler
import noria.NoriaContext
import noria.ReadScope
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.DefaultInputMethodHandler
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel

internal class EditorScrollableEditorContent(
  private val editorModel: EditorModel,
  private val focusBinding: FocusBinding<EditorLayoutFocusPlace>,
  private val editor: EditorEntity,
  private val searchPanelView: NoriaContext.() -> Unit,
  private val templateChooserView: FocusTargetScope.() -> Unit,
  private val runDebugPanelView: NoriaContext.() -> Unit,
  private val stickyLinesView: NoriaContext.(StickyLinesParams) -> Unit,
  private val fileStatusAndProblemsView: NoriaContext.(ProblemsViewParams) -> Unit,
) : @Composable (NoriaContext, State<EditorData>, State<EditorStatusBarData>) -> Unit {
  @Composable
  override fun invoke(context: NoriaContext, editorDataWithScrollState: State<EditorData>, statusBarDataState: State<EditorStatusBarData>) {
    context.scrollableEditor(
      editorDataWithScrollState,
      editorModel,
      focusBinding,
      (context as ReadScope).transformInputMethodHandler(
        if (editorModel.editor.writable) {
          DefaultInputMethodHandler
        }
        else {
          null
        }, editor),
      statusBarDataState,
      searchPanelView,
      templateChooserView,
      runDebugPanelView,
      stickyLinesView,
      fileStatusAndProblemsView)
  }
}
