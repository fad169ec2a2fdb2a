/*
 * Renders an editor in two ways, each as a composable function object taking a NoriaContext. The
 * first gives the editor the theme from its EditorData, publishes its model through focus data,
 * makes it full width and overrides its context actions. The second reads EditorData from a cell
 * through the context and gives the editor a terminal input handler.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import fleet.compose.foundation.focusData
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.LocalTheme
import noria.NoriaContext
import noria.model.Action
import noria.model.CommonDataKeys
import noria.ui.components.editor.Editor
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import fleet.compose.theme.localScale
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.SendChannel
import noria.Cell
import noria.StateCell
import noria.ui.components.editor.EditorID

private class EditorContent(
  private val editorData: EditorData,
  private val editorModel: EditorModel,
  private val contextActions: List<Action>,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(nc: NoriaContext) {
    // The theme is provided around Editor so the editor and its modifiers see editorData's theme
    // rather than the surrounding one.
    nc.CompositionLocalProvider(
      LocalTheme provides editorData.theme,
    ) {
      Editor(editorData, editorModel, modifier = Modifier
        .focusData {
          // Focus-data lookups under the editor-model key get this model.
          put(CommonDataKeys.editorModel, editorModel)
        }
        .fillMaxWidth()
        .overrideContextActions(*contextActions.toTypedArray()))
    }
  }
}

internal class TerminalEditorContent(
  private val editorData: Cell<EditorData>,
  private val editorModel: EditorModel,
  private val editorId: EditorID,
  private val input: SendChannel<Blob>,
  private val composableTextCell: StateCell<String>
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(withModifier: NoriaContext) {
    with(withModifier) {
      // The input handler receives the input channel, the current localScale and an updater bound
      // to composableTextCell.
      Editor(
        data = read(editorData),
        model = editorModel,
        editorId = editorId,
        inputHandler = terminalInputMethodHandler(
          input = input,
          scale = localScale.current,
          updateComposableText = ComposableTextUpdater(composableTextCell)
        )
      )
    }
  }
}
