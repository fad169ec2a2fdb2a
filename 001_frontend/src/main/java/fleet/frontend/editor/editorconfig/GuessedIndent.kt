/*
 * Describes a detected indent unit and the text that one indent level inserts.
 */
package fleet.frontend.editor.editorconfig

data class GuessedIndent(val size: Int, val indentStyle: IndentStyle) {
  val indentString: String = when (indentStyle) {
    // A tab unit is always a single tab character, whatever size holds.
    IndentStyle.Tab -> "\t"
    IndentStyle.Space -> " ".repeat(size)
  }

  companion object {
    val default: GuessedIndent = GuessedIndent(4, IndentStyle.Space)
  }
}
