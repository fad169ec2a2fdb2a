/*
 * Immutable input state for a terminal overlay that wraps an editor state. Each change returns a
 * new copy.
 */
package fleet.frontend.run.impl.terminal.view

import andel.editor.SimpleEditorState
import andel.editor.mutate

import noria.model.components.editor.typeIn

data class TerminalOverlayInputState(
  internal val editorState: SimpleEditorState,
  internal val trimmedPrefix: String,
  internal val iconPrefix: String
) {

  fun getText(): CharSequence {
    // The text skips both prefixes. For example, a 2-character trimmed prefix and a 1-character
    // icon prefix make it read from offset 3 to the end.
    return editorState.document.text.charSequence(trimmedPrefix.length.toLong() + iconPrefix.length, editorState.document.text.charsCount())
  }

  fun isWritable(): Boolean {
    return editorState.writable
  }

  fun setWritable(isWritable: Boolean): TerminalOverlayInputState {
    return copy(editorState = editorState.copy(writable = isWritable))
  }

  fun typeIn(text: String): TerminalOverlayInputState {
    return copy(
      editorState = editorState.mutate {
        typeIn(text)
      }
    )
  }
}
