package fleet.frontend.lang

import andel.editor.DocumentComponentKey
import andel.operation.Operation
import andel.text.Text

import com.jetbrains.rhizomedb.ChangeScope

import fleet.ast.AST
import fleet.ast.Parser
import fleet.ast.SyntaxDocumentComponent
import fleet.common.document.DocumentComponentEntity

import kotlinx.coroutines.Deferred

interface DocumentSyntaxEntity : DocumentComponentEntity<SyntaxDocumentComponent> {
  var ast: ASTContainer
  var syntaxKey: DocumentComponentKey<SyntaxDocumentComponent>

  override val key: DocumentComponentKey<SyntaxDocumentComponent> get() = syntaxKey
  /**
   * Keys that are not SyntaxDocumentComponent.Key get order 0.
   */
  val syntaxOrder get() = (syntaxKey as? SyntaxDocumentComponent.Key)?.id ?: 0
  override fun asComponent(changeScope: ChangeScope): SyntaxDocumentComponent {
    return object :  SyntaxDocumentComponent{
      /**
       * syntaxOrder and parser are captured when the component is created, so later changes to
       * syntaxKey or ast are not seen here.
       */
      private val syntaxOrder = this@DocumentSyntaxEntity.syntaxOrder
      private val parser = ast.parser
      override fun edit(before: Text, after: Text, edit: Operation) {
        // Writes the edited container back to the entity, so later reads of ast see the edit.
        ast = ast.edit(before, after, edit)
      }

      /**
       * Unlike these getters, ast is read from the entity on every call.
       */
      override fun getASTAdjusted(): AST<*>? {
        return ast.astAdjusted
      }

      @Deprecated("Performance hit")
      override fun getASTBlocking(): AST<*> {
        return ast.actualAstBlocking
      }

      override fun getASTAsync(): Deferred<AST<*>> {
        return ast.dataAsync
      }

      override fun getSyntaxOrder(): Int {
        return syntaxOrder
      }

      override fun getParser(): Parser {
        return parser
      }

    }
  }
}
