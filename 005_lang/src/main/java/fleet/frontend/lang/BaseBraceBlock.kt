package fleet.frontend.lang

import andel.text.Text
import andel.text.TextRange
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.indentSize

/**
 * A block between [lBrace] and [rBrace] node types: its children are indented one level past the
 * line the block starts on, its braces stay on that line's indent, and the text between the braces
 * folds.
 */
open class BaseBraceBlock(
  val lBrace: Any,
  val rBrace: Any,
  override val showGuide: Boolean,
) : NodeIndentAspect, FoldableNodeAspect {

  override fun indentForChild(parent: SyntaxNode, child: SyntaxNode?, lineStart: Long, text: Text, path: FileAddress?, editorConfig: EditorConfigs): Indent {
    val isBrace = child != null && (child.type == lBrace || child.type == rBrace)
    val extra = if (isBrace) 0 else editorConfig.indentSize(path)
    return Indent.createIndentRelativeLineStart(editorConfig, path, parent, text, indentCount = extra)
  }

  override fun foldableRegions(node: SyntaxNode): List<TextRange> = bracedFoldableRegions(node, lBrace, rBrace)
}
