/*
 * Creates an InputMethodHandler for a terminal view. Each time the editor invokes it, it activates
 * an input method for that editor and focus node. That input method is backed by a fresh
 * TerminalTextInputOperations built from the editor's data, viewport and parent bounds, plus the
 * captured scale, text callback and input channel.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.ui.unit.DpRect
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.SendChannel
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.activeInputMethod
import noria.ui.core.FocusNode

/**
 * The editor model argument is ignored, and the trailing block passed to activeInputMethod is
 * empty.
 */
fun terminalInputMethodHandler(input: SendChannel<Blob>, scale: Float, updateComposableText: (String) -> Unit): InputMethodHandler =
  InputMethodHandler { editorId: EditorID, editorData: EditorData, _: EditorModel, focusNode: FocusNode, viewport: EditorViewport, parentBounds: DpRect ->
    activeInputMethod(editorId, focusNode, TerminalTextInputOperations(
      editorData = editorData,
      viewport = viewport,
      parentBounds = parentBounds,
      scale = scale,
      updateComposableText = updateComposableText,
      input = input
    )) {}
  }
