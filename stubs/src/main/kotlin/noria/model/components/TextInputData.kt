// Stand-in for the host's text input data: the value of a text input, an editor state (text, carets, selection) kept as a value.
package noria.model.components

import andel.editor.SimpleEditorState
import andel.editor.setCaretAtOffset
import andel.editor.simpleEditor
import andel.text.Text

data class TextInputData(
  val editor: SimpleEditorState,
  val selectAllOnFocus: Boolean = false,
) {
  constructor(text: String = "") : this(simpleEditor(Text.makeText(text), oneLine = true))

  /** The text typed in. */
  val content: String get() = editor.document.text.toString()

  /** The text typed in, under the name some callers read it by. */
  val text: String get() = content

  /** The same input with all its text selected. */
  fun selectAll(): TextInputData {
    val length = editor.document.text.charsCount()
    return copy(editor = editor.mutate { setCaretAtOffset(length, 0L, length) })
  }

  /** The copy form of [withContent]: `copy(content = text)`. */
  fun copy(content: String): TextInputData = withContent(content)

  /** The same input with [text] in place of its text, the caret at its end. */
  fun withContent(text: String): TextInputData =
    copy(editor = simpleEditor(Text.makeText(text), oneLine = editor.oneLine, writable = editor.writable).mutate {
      setCaretAtOffset(text.length.toLong())
    })

  /** The same input, empty. */
  fun clear(): TextInputData = withContent("")

  /** The same input with its text replaced by [text], as if typed anew. */
  fun clearAndTypeIn(text: String): TextInputData = withContent(text)
}
