/*
 * Returns the editor state held inside a terminal overlay input state.
 */
package fleet.frontend.run.impl.terminal.view

import andel.editor.SimpleEditorState
import noria.ClosureContext

internal fun ClosureContext.TerminalOverlayEditorStateLens(
  state: TerminalOverlayInputState,
): SimpleEditorState =
  state.editorState
