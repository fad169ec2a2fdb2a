package fleet.frontend.lang

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.ast.AST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.document.EditorEntity
import noria.model.components.editor.TextAttributesKey
import java.util.function.Supplier

/**
 * Something drawn over one syntax of a document in its editors: node highlighters that read the
 * syntax's tree. Goes away with its syntax. Additions with a higher [priority] come first.
 */
interface SyntaxAdditionEntity : LegacyEntity {
  @CascadeDeleteBy
  var documentSyntax: DocumentSyntaxEntity

  val priority: Int

  /** The highlighters of [editorEntity]; [syntax] gives the current tree (null while none). */
  fun nodeHighlighter(editorEntity: EditorEntity, syntax: Supplier<AST<*>?>): List<(node: SyntaxNode) -> List<TextAttributesKey>?>
}
