package fleet.frontend.lang

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.workspace.document.LanguageId
import fleet.ast.SyntaxDocumentComponent
import fleet.common.document.DocumentEntity
import fleet.common.document.location
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope

/**
 * Gives a document one syntax per parser its language registers (see findParser), each parsed on
 * the plugin's coroutines, with the syntax addition that highlights it (AstSyntaxAdditionEntity).
 */
internal class ParserSyntaxProvider(private val pluginScope: PluginScope) : DocumentSyntaxProvider {
  override fun provideSyntaxEntity(changeScope: ChangeScope, document: DocumentEntity, languageId: LanguageId): List<DocumentSyntaxEntity> =
    findParser(document.location, languageId).mapIndexed { index, parser ->
      changeScope.new(DocumentSyntaxEntity::class) {
        this.document = document
        this.ast = ASTContainer.new(pluginScope, document.text, parser)
        this.syntaxKey = if (index == 0) SyntaxDocumentComponent else SyntaxDocumentComponent.Key(index)
      }.also { syntax ->
        // Its editors color the tree with the node highlighters of the document's language.
        changeScope.new(AstSyntaxAdditionEntity::class) { this.documentSyntax = syntax }
      }
    }
}

/** The priority of the parser-based syntax provider; providers with a lower value win. */
const val PARSER_SYNTAX_PROVIDER_PRIORITY: Int = 100

/**
 * Registers the parser-based syntax provider: it applies to every language that has a parser.
 */
fun ContributionScope.parserSyntaxProviderExt(pluginScope: PluginScope) {
  documentSyntaxProvider(
    PARSER_SYNTAX_PROVIDER_PRIORITY,
    DocumentSyntaxProvider.Extension({ location, languageId -> findParser(location, languageId).isNotEmpty() }, ParserSyntaxProvider(pluginScope)),
  )
}
