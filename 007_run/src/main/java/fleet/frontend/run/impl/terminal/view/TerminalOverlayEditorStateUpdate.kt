/*
 * Returns a copy of the overlay input state whose editor state is swapped for the given one.
 */
package fleet.frontend.run.impl.terminal.view

import andel.editor.SimpleEditorState

internal fun TerminalOverlayEditorStateUpdate(
  inputState: TerminalOverlayInputState,
  editorState: SimpleEditorState,
): TerminalOverlayInputState =
  inputState.copy(editorState = editorState)
