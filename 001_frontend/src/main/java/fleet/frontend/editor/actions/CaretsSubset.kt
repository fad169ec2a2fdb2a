package fleet.frontend.editor.actions

import andel.editor.Caret
import andel.editor.MutableEditor
import andel.editor.MutableMultiCaret

/**
 * Runs [body] on this editor as if it had only the given [carets] (matched by id, at their current
 * positions): what body moves, adds or removes goes to this editor; the other carets stay as they are.
 */
fun MutableEditor.runForCaretsSubset(carets: List<Caret>, body: MutableEditor.() -> Unit) {
  val editor = this
  val ids = carets.map { it.caretId }.toSet()
  val subset = object : MutableMultiCaret by editor.multiCaret {
    override val carets: List<Caret>
      get() = editor.multiCaret.carets.filter { it.caretId in ids }

    override var primaryCaret: Caret
      get() = editor.multiCaret.primaryCaret.takeIf { it.caretId in ids } ?: carets.first()
      set(value) {
        editor.multiCaret.primaryCaret = value
      }
  }
  val subsetEditor = object : MutableEditor by editor {
    override val multiCaret: MutableMultiCaret get() = subset
  }
  subsetEditor.body()
}
