/*
 * Indenter that ignores the syntax tree, path and settings and works only from the text around the
 * offset. On Enter it uses previousLineIndent, and when adjusting an existing line it uses
 * currentLineIndent.
 */
package fleet.frontend.lang.indent

import andel.text.Text

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.TypingSettings
import fleet.frontend.lang.Indent
import fleet.frontend.lang.Indenter
import fleet.frontend.lang.IndentingMode

object PreserveLineOffsetIndenter : Indenter {
  override fun indent(
    offset: Long,
    root: SyntaxNode,
    text: Text,
    path: FileAddress?,
    settings: TypingSettings,
    mode: IndentingMode
  ): Indent = indent(offset, text, mode)

  /**
   * This overload needs no tree or settings, so module code can call it directly with just text
   * and mode.
   */
  internal fun indent(offset: Long, text: Text, mode: IndentingMode): Indent =
    when (mode) {
      IndentingMode.ADJUST_ON_ENTER -> Indent(
        previousLineIndent(text, offset)
      )
      IndentingMode.ADJUST_EXISTING_LINE -> Indent(
        currentLineIndent(text, offset)
      )
    }
}
