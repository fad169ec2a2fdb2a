/*
 * Adapts a line-based indenter to the offset-based Indenter interface. The offset becomes a line
 * number. On Enter, that line is passed to indentNewLine. To adjust an existing line, it is passed
 * to indentRange as a one-line range, and the result is taken from the reply.
 */
package fleet.frontend.lang

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.TypingSettings

abstract class RangeIndenter : Indenter {

  override fun indent(
    offset: Long,
    root: SyntaxNode,
    text: Text,
    path: FileAddress?,
    settings: TypingSettings,
    mode: IndentingMode,
  ): Indent? {
    // Despite its name, lineStart is a line number, not an offset.
    val lineStart = text.lines().offsetToLineNumber(offset)
    return when (mode) {
      IndentingMode.ADJUST_ON_ENTER -> {
        indentNewLine(lineStart, root, text, path, settings)
      }
      IndentingMode.ADJUST_EXISTING_LINE -> {
        indentRange(lineStart..lineStart, root, text, path, settings)
          .firstOrNull()?.second
      }
    }
  }

  abstract fun indentNewLine(
    lineNumber: Long,
    root: SyntaxNode,
    text: Text,
    path: FileAddress?,
    settings: TypingSettings,
  ): Indent?

  abstract fun indentRange(
    lineNumbers: LongRange,
    root: SyntaxNode,
    text: Text,
    path: FileAddress?,
    settings: TypingSettings,
  ): List<Pair<Long, Indent>>

}
