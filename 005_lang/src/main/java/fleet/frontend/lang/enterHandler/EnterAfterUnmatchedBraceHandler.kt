/*
 * Builds, and caches in the document's meta, a record of every brace token of the requested kinds
 * in the current AST, in document order, with its offset and whether it opens. Each recorded brace
 * also gets two running balances. A left-to-right pass counts the openers that are still unmatched
 * up to that brace, and a right-to-left pass counts the closers that are still unmatched from that
 * brace onward. The cache is reused only while its timestamp equals the document's.
 */
package fleet.frontend.lang.enterHandler

import andel.editor.MutableDocument
import andel.editor.TransientEditor
import com.jetbrains.rhizomedb.DbContext
import fleet.ast.AST
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.frontend.lang.BraceNodeAspect
import fleet.frontend.lang.getAspectMap
import fleet.frontend.language.languageId

private suspend fun TransientEditor.getBraceStorage(braces: Collection<BraceNodeAspect>): BraceStorage {
  val ast = getActualAST() ?: return BraceStorage.empty
  val document = originalEditor.document

  // reuse the cached storage while it is still up to date with the document
  val existing = document.meta[BraceStorageDocumentMetaKey]
  return if (existing != null && existing.timestamp == document.timestamp) {
    existing
  }
  else {
    buildBraceStorage(ast, document, braces).also {
      this.document.meta[BraceStorageDocumentMetaKey] = it
    }
  }
}

private fun buildBraceStorage(ast: AST<*>, document: MutableDocument, braces: Collection<BraceNodeAspect>): BraceStorage = when {
  document.text.charsCount() == 0L -> BraceStorage.empty
  !DbContext.isBound() -> BraceStorage.empty
  document.languageId == null -> BraceStorage.empty
  else -> {
    val braceNodeMap = getAspectMap(BraceNodeAspect)

    val result = ArrayList<BraceEvent>()
    val leadingBalance = ArrayList<Byte>()
    var balance = 0
    ast
      .root()
      .leafByOffset(0)!!
      .sequenceRight(includeWhitespaces = false)
      .forEach {
        // A node counts as a brace if its type is itself a BraceNodeAspect or maps to one; other
        // nodes are skipped.
        val braceAspect = (it.type as? BraceNodeAspect)
                          ?: braceNodeMap.get(it.type)
                          ?: return@forEach
        if (braceAspect in braces) {
          if (braceAspect.isRight) {
            // Balance never drops below zero, so a stray closer cannot cancel a later opener: ") (
            // (" yields 0, 1, 2.
            if (balance > 0) balance -= 1
          }
          else {
            balance += 1
          }

          result.add(BraceEvent(!braceAspect.isRight, it.startOffset))
          // Capped at 100 so the value always fits a Byte.
          leadingBalance.add(balance.coerceAtMost(100).toByte())
        }
      }
    val trailingBalance = ArrayList<Byte>(result.size)
    balance = 0
    // Mirror pass: closers raise and openers lower the balance. The list is reversed at the end so
    // that index i lines up with result[i]; "( ( )" gives [0, 0, 1].
    for (braceEvent in result.asReversed()) {
      if (braceEvent.isOpening()) {
        if (balance > 0) balance -= 1
      }
      else {
        balance += 1
      }

      trailingBalance.add(balance.coerceAtMost(100).toByte())
    }
    BraceStorage(result, leadingBalance, trailingBalance.reversed(), document.timestamp)
  }
}
