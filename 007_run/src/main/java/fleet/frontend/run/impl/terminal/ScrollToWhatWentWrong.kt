/*
 * Scrolls a terminal editor so that the first "* What went wrong:" marker is shown exactly.
 */
package fleet.frontend.run.impl.terminal

import andel.editor.EditorScrollCommand
import andel.editor.EditorScrollKind
import andel.editor.MutableEditor
import fleet.util.nextLongValue

internal object ScrollToWhatWentWrong : (MutableEditor) -> Unit {
  override fun invoke(editor: MutableEditor) {
    val whatsWrong = editor.document.text.charSequence().indexOf("* What went wrong:").toLong()
    // A missing marker gives -1, so nothing scrolls. For example, a marker at offset 120 scrolls
    // to the range 120 to 138.
    if (whatsWrong >= 0L) {
      // 18 is the length of the "* What went wrong:" marker
      editor.scrollTo(EditorScrollCommand(
        whatsWrong,
        whatsWrong + 18,
        EditorScrollKind.Exact,
        EditorScrollKind.Exact,
        false,
        nextLongValue(),
        TerminalScrollCommandAuthor))
    }
  }
}
