/*
 * Declares the contract for computing the indentation at a text offset from the syntax tree, the
 * text, an optional file address, typing settings and a mode.
 */
package fleet.frontend.lang

import andel.text.Text

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.TypingSettings

interface Indenter {
  /**
   * @param [offset] position to calculate indentation for
   */
  fun indent(
    offset: Long,
    root: SyntaxNode,
    text: Text,
    path: FileAddress?,
    settings: TypingSettings,
    mode: IndentingMode
  ): Indent?
}
