/*
 * Brace block that, when the editor option is on, indents list items and a closing brace after a
 * trailing comma to the column of the first real element. Otherwise it falls back to the base
 * brace indentation.
 */
package fleet.frontend.lang

import andel.text.Text
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.frontend.editor.editorconfig.EditorConfigs

open class ListBlock(name: String,
                     lBrace: Any,
                     rBrace: Any,
                     showGuide: Boolean,
                     val comma: Any,
                     private val isAlignParensListEnd: (editorConfig: EditorConfigs, path: FileAddress?) -> Boolean,
                     val isProperChild: (SyntaxNode) -> Boolean) : BaseBraceBlock(lBrace, rBrace, showGuide) {

  /**
   * For "foo(a,\n b)", with lineStart on b's line, the anchor a starts before lineStart, so b
   * aligns to a; with no proper child or the option off, the base indent applies.
   */
  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent {
    val firstChildAnchor = parent.children().firstOrNull { it.type != lBrace && isProperChild(it) }
    val shouldAlignParensListEnd = isAlignParensListEnd(editorConfig, path)
    return if (firstChildAnchor != null && firstChildAnchor.startOffset < lineStart && childReferringToParameter(child) && shouldAlignParensListEnd)
      Indent.createIndent(editorConfig, path, firstChildAnchor, text)
    else super.indentForChild(parent, child, lineStart, text, path, editorConfig)
  }

  /**
   * A null child counts as a parameter. The closing brace counts only if the nearest preceding
   * sibling that passes isProperChild is the comma, as in "(a,\n)".
   */
  private fun childReferringToParameter(child: SyntaxNode?): Boolean {
    return if (child != null) {
      val leftMostRealSibling = generateSequence(child.prevSibling()) { elem -> elem.prevSibling() }.filter(isProperChild).firstOrNull()
      child.type != rBrace || leftMostRealSibling?.type == comma
    }
    else {
      true
    }
  }
}
