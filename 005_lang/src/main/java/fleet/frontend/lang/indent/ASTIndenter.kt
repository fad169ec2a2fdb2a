/*
 * Computes the indent of the line holding an offset from the syntax tree. It takes a node on that
 * line, or the leaf at the line start, and picks a parent through error-aware rules. It then asks
 * the NodeIndentAspect of that parent's type for the child's indent. The aspect maps and the
 * language selection are set up once in the constructor and reused by every call. On Enter an
 * indent is always returned, with config-only and DefaultNodeIndent fallbacks. When adjusting an
 * existing line, the result is null if no parent or aspect is found.
 */
package fleet.frontend.lang.indent

import andel.text.Text
import andel.text.line

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.ast.CommentNodeAspect
import fleet.ast.NodeAspectProvider
import fleet.ast.WhitespaceNodeAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.editor.editorconfig.TypingSettings
import fleet.frontend.lang.BraceNodeAspect
import fleet.frontend.lang.Indent
import fleet.frontend.lang.Indenter
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.LanguageSelection
import fleet.frontend.lang.NodeIndentAspect
import fleet.frontend.lang.aspects.DbAspectProvider
import fleet.frontend.lang.aspects.leafLeftSkipWhitespaces
import fleet.frontend.lang.aspects.leafLeftSkipWhitespacesAndComments

class ASTIndenter(
  languageId: LanguageId?,
  aspectProvider: NodeAspectProvider = DbAspectProvider,
  languageSelection: LanguageSelection? = null,
) : Indenter {

  /**
   * The maps resolve aspects for node types that don't implement the aspect themselves. Each
   * lookup below tries the type first, then the map.
   */
  private val nodeIndentMap = aspectProvider.getAspectMap(NodeIndentAspect.Id)
  private val nodeBraceMap = aspectProvider.getAspectMap(BraceNodeAspect.Id)
  private val nodeWhitespaceMap = aspectProvider.getAspectMap(WhitespaceNodeAspect.Id)
  /**
   * With no explicit selection given, one is derived from the language id.
   */
  private val languageSelection: LanguageSelection =
    languageSelection ?: fleet.frontend.lang.languageSelection(languageId)
  private val nodeCommentMap = aspectProvider.getAspectMap(CommentNodeAspect)

  override fun indent(
    offset: Long,
    root: SyntaxNode,
    text: Text,
    path: FileAddress?,
    settings: TypingSettings,
    mode: IndentingMode
  ): Indent? {
    val textView = text.view()
    val caretLine = text.lines(includeLineSeparators = true).offsetToLineNumber(offset)
    val nodeFromCaretLine = nodeStartingFromTheLine(caretLine, root, text)
    val lineStartOffset = textView.lineStartOffset(caretLine.line).toLong()
    // Prefers the node found for the caret line and otherwise falls back to the leaf at the line's
    // start offset.
    val node = nodeFromCaretLine ?: root.leafByOffset(lineStartOffset)
    // This is the nearest leaf before the node, skipping whitespace and comments. Whether it
    // carries a parse error decides how the parent is chosen.
    val prevLeaf = node?.leafLeftSkipWhitespacesAndComments(nodeWhitespaceMap, nodeCommentMap)

    val parent =
      when {
        // We hit error in the sub-parser, so the leaf we have found
        // is last correct option for us
        prevLeaf?.errorMessage != null -> {
          // For an erroneous leaf, this checks the leaf just before it, skipping only whitespace,
          // so a comment there counts as a non-brace.
          val prevWhiteSpaceLeaf = prevLeaf.leafLeftSkipWhitespaces(nodeWhitespaceMap)
          val prevNodeIsBrace = prevWhiteSpaceLeaf?.let {
            (it.type as? BraceNodeAspect) ?: nodeBraceMap[it.type]
          } is BraceNodeAspect
          when {
            // An erroneous leaf after a brace can't place the caret reliably, so the caret node's
            // own parent is used. Otherwise the erroneous leaf's parent is trusted.
            prevNodeIsBrace ->
              // if previous leaf has an error and it's a brace, then possible node is an node containing current caret
              node?.parent()
            // Else previous leaf is trustworthy and could be used in getting a right parent
            else -> prevLeaf.parent()
          }
        }
        else -> node?.ancestors()?.firstOrNull {
          // Last option in case the others have not succeeded
          languageSelection.isSelectable(it) && it.startOffset < offset
        }
      }

    val indent = when (mode) {
      IndentingMode.ADJUST_ON_ENTER -> {
        when (parent) {
          // With no parent, the indent comes from the editor config for the path alone.
          null -> Indent.createIndent(settings.editorConfigs, path)
          else -> {
            val nodeIndent =
              parent.type as? NodeIndentAspect
              ?: nodeIndentMap[parent.type] as? NodeIndentAspect
              ?: DefaultNodeIndent
            nodeIndent.indentForChild(
              parent = parent,
              child = node,
              editorConfig = settings.editorConfigs,
              path = path,
              text = text,
              lineStart = lineStartOffset
            )
          }
        }
      }
      IndentingMode.ADJUST_EXISTING_LINE -> {
        parent?.let {
          // This lookup has no default aspect, so a parent type without a NodeIndentAspect makes
          // the whole result null.
          val nodeIndent =
            parent.type as? NodeIndentAspect
            ?: nodeIndentMap[parent.type] as? NodeIndentAspect
          nodeIndent?.indentForChild(
            parent = parent,
            child = node,
            editorConfig = settings.editorConfigs,
            text = text,
            lineStart = lineStartOffset,
            path = path
          )
        }
      }
    }
    return indent
  }
}
