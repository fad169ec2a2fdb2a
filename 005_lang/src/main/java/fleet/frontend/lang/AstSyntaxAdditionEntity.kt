/*
 * Picks the node highlighters for a syntax tree by the language id of the editor's document.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.lookup
import fleet.ast.AST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.document.EditorEntity
import fleet.common.document.languageId
import noria.model.components.editor.TextAttributesKey
import java.util.function.Supplier

/**
 * The syntax highlighting of a syntax: the node highlighters its document's language registers
 * (nodeHighlighter, complexNodeHighlighter).
 */
interface AstSyntaxAdditionEntity : SyntaxAdditionEntity {
  /**
   * The same priority, 1, for every entity of this kind.
   */
  override val priority: Int
    get() = 1

  override fun nodeHighlighter(editorEntity: EditorEntity, syntax: Supplier<AST<*>?>): List<(node: SyntaxNode) -> List<TextAttributesKey>?> {
    // A document with no language id gets no highlighters.
    val languageId = editorEntity.document.languageId ?: return emptyList()
    // One highlighter for each NodeHighlighterEntity under that language; the syntax supplier is
    // not read.
    return lookup(NodeHighlighterEntity::languageId, languageId).map { it.highlighter }
  }
}
