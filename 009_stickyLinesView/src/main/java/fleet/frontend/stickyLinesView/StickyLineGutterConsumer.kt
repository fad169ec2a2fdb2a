/*
 * Renders the left gutter of a sticky line from the sliced editor data state, using the interline
 * host key and focus state passed in by StickyLineWithModifier.
 */
package fleet.frontend.stickyLinesView

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import fleet.frontend.ui.editor.GutterSide
import fleet.frontend.ui.editor.gutter
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.InterlineHostKey

internal class StickyLineGutterConsumer(
  private val interlineHostKey: InterlineHostKey,
  private val focusState: FocusState,
  private val gutterData: GutterData,
) : @Composable (NoriaContext, State<EditorData>) -> Unit {
  @Composable override fun invoke(
    noria: NoriaContext,
    sliceEditorDataState: State<EditorData>,
  ) {
    with(noria) {
      gutter(
        editorDataState = sliceEditorDataState,
        interlineHostKey = interlineHostKey,
        gutterSide = GutterSide.Left,
        focusState = focusState,
        extender = gutterData.gutterExtenderProvider?.run { provide(sliceEditorDataState) },
      )
    }
  }
}
