package fleet.frontend.lang.symbols

import com.jetbrains.rhizomedb.lookup
import fleet.api.workspace.document.LanguageId
import fleet.ast.AST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.PresentableNodeAspectProviderEntity
import fleet.frontend.lang.getAspectMap

/**
 * How this language finds the presentable aspect of a node of [ast]: the node type itself, the
 * aspect registered for the type, then the language's aspect providers. Null when the language
 * has neither registered aspects nor providers.
 */
fun LanguageId.nodeToAspect(ast: AST<*>): ((SyntaxNode) -> PresentableNodeAspect?)? {
  val aspects = getAspectMap(PresentableNodeAspect.Id)
  val providers = lookup(PresentableNodeAspectProviderEntity::languageId, this).map { it.provider }
  if (!aspects.isNotEmpty() && providers.isEmpty() && ast.root().type !is PresentableNodeAspect) return null
  return { node ->
    node.type as? PresentableNodeAspect ?: aspects[node.type] ?: providers.firstNotNullOfOrNull { it(node) }
  }
}
