package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.localScale
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.SendChannel
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.editor.Editor
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel

private class EditorContent(
  private val editorData: Cell<EditorData>,
  private val editorModel: EditorModel,
  private val editorId: EditorID,
  private val input: SendChannel<Blob>,
  private val composableTextCell: StateCell<String>
) : (NoriaContext) -> Unit {
  override fun invoke(withModifier: NoriaContext) {
    with(withModifier) {
      // read() subscribes this content to editorData, so the editor recomposes when the data
      // changes. The input handler and localScale.current are taken afresh on each invocation.
      Editor(
        data = read(editorData),
        model = editorModel,
        editorId = editorId,
        inputHandler = terminalInputMethodHandler(
          input = input,
          scale = localScale.current,
          onComposableTextUpdate = ComposableTextUpdater(composableTextCell)
        )
      )
    }
  }
}
