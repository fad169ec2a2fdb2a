/*
 * Brace block whose braces may be missing. It uses the base brace indent when the parent or the
 * parent's own parent starts with lBrace, and otherwise a plain indent from the editor config.
 */
package fleet.frontend.lang

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.EditorConfigs

open class OptionalBraceBlock(
  name: String, lBrace: Any, rBrace: Any, showGuide: Boolean,
) : BaseBraceBlock(lBrace, rBrace, showGuide = showGuide) {
  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent {
    val first = parent.firstChild()!!
    if (first.type == lBrace) {
      return super.indentForChild(parent, child, lineStart, text, path, editorConfig)
    }

    // Here the parent sits inside the braces, so it is measured as the child of its own parent.
    if (parent.parent()?.firstChild()?.type == lBrace) {
      return super.indentForChild(parent.parent()!!, parent, lineStart, text, path, editorConfig)
    }

    return Indent.createIndent(editorConfig, path)
  }
}
