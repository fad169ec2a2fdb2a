package fleet.frontend.lang

import andel.text.TextRange
import fleet.ast.AST
import fleet.ast.getTextRange
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.common.document.EditorEntity
import fleet.common.document.multiCaretEntity

/**
 * The word under this editor's primary caret in [ast]: the range of the nearest ancestor of the
 * leaf at the caret that has a word aspect (by its type or registered for it). Null when the caret
 * is on no such node.
 */
fun EditorEntity.wordUnderCaret(ast: AST<*>): TextRange? {
  val carets = multiCaretEntity
  val offset = carets.multiCaretData.caretsById[carets.primaryCaretId]?.offset ?: return null
  val aspectMap = getAspectMap(WordNodeAspect)
  return ast.root().leafByOffset(offset)
    ?.ancestors()
    ?.firstOrNull { (it.type as? WordNodeAspect ?: aspectMap[it.type]) != null }
    ?.getTextRange()
}
