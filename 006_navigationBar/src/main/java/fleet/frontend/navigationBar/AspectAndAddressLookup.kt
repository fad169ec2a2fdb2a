/*
 * Resolves the presentable syntax node at the primary caret, paired with the current file address.
 * The language comes from the adjusted tree's root, falling back to the status data's language.
 * That language supplies the node-to-aspect mapping and the context-leaf selection, and
 * findNamedParent combines them.
 */
package fleet.frontend.navigationBar

import androidx.compose.runtime.State
import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.ast.NodeWithAspect
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.contextLeaf
import fleet.frontend.lang.languageSelection
import fleet.frontend.lang.symbols.nodeToAspect
import fleet.frontend.lang.syntaxAtOffset
import fleet.frontend.ui.editor.EditorStatusBarData
import kotlin.Pair
import noria.NoriaContext

internal class AspectAndAddressLookup(private val data: State<EditorStatusBarData>) : (NoriaContext) -> Pair<NodeWithAspect<PresentableNodeAspect>?, FileAddress?> {
  override fun invoke(memo: NoriaContext): Pair<NodeWithAspect<PresentableNodeAspect>?, FileAddress?> {
    val data = this.data.value
    val offset = data.caret?.primaryCaret?.offset
    val syntaxContainer =
      data.caret?.let { caret ->
        data.editor?.document?.let { document ->
          document.syntaxAtOffset(caret.primaryCaret.offset)
        }
      }
    val ast1 = syntaxContainer?.astAdjusted
    val aspects = ast1?.root()?.language as? LanguageId ?: data.language
    return (aspects?.let { lid ->
      ast1?.let { ast ->
        val nodeToAspect = lid.nodeToAspect(ast)
        // offset is non-null here, because a tree exists only when a caret was present to fetch
        // the syntax container from.
        val leaf = ast.root().contextLeaf(
          offset!!,
          languageSelection(lid)
        )
        nodeToAspect?.let { findNamedParent(leaf, it) }
      }
    }) to data.fileAddress
  }
}
