/*
 * Default indent rule that places a child relative to the indentation of the line where its parent
 * starts. A continuation indent is added only after a parse error. That happens when the leaf just
 * before the child has an error message and the child's parent differs from the given parent.
 */
package fleet.frontend.lang.indent

import andel.text.Text

import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafLeft
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.continuationIndentSize
import fleet.frontend.lang.Indent
import fleet.frontend.lang.NodeIndentAspect

object DefaultNodeIndent : NodeIndentAspect {

  /**
   * This rule never requests an indent guide.
   */
  override val showGuide: Boolean = false

  override fun indentForChild(
    parent: SyntaxNode,
    child: SyntaxNode?,
    lineStart: Long,
    text: Text,
    path: FileAddress?,
    editorConfig: EditorConfigs
  ): Indent {
    // if the previous leaf has an error and the child belongs to another parent,
    // a continuation indent is added
    val prevLeafWithError =
      child?.leafLeft()?.errorMessage
    // Example: with continuation_indent_size 8, an erroneous preceding leaf and a child under
    // another parent give indentCount 8. Otherwise the count is 0, so the child lines up with the
    // parent's line.
    val indentFix =
      if (prevLeafWithError != null && child.parent() != parent)
        editorConfig.continuationIndentSize(path)
      else
        0

    return Indent.createIndentRelativeLineStart(
      editorConfig = editorConfig,
      path = path,
      node = parent,
      text = text,
      indentCount = indentFix
    )
  }
}
