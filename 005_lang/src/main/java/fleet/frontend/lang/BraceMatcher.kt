/*
 * Supplies brace matchers for documents and editors and moves carets to matching braces. A
 * document's matcher is looked up by language id and then cached in the document meta. Caret
 * movement finds the braces around each caret in the current AST and jumps between the first and
 * last of them inside one navigation command.
 */
package fleet.frontend.lang

import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.MutableDocument
import andel.editor.MutableEditor
import andel.editor.moveAllCarets
import com.jetbrains.rhizomedb.DbContext
import fleet.ast.AST
import fleet.ast.getActualAstAtOffset
import fleet.ast.syntaxDocumentComponents
import fleet.common.document.EditorEntity
import fleet.common.document.languageId
import fleet.frontend.language.languageId
import fleet.util.CancellationToken
import noria.model.components.editor.BraceMatcher

// Cached in the document meta; without a bound DB context no matcher can be looked up.
val MutableDocument.braceMatcher: BraceMatcher<AST<*>>
  get() = (meta.get(BraceMatcherDocumentMetaKey) as BraceMatcher<AST<*>>?
           ?: when {
             // This fallback is not stored, so a later read with a bound context still looks up
             // and caches the real matcher.
             !DbContext.isBound() -> NoBraceMatcher
             else -> braceMatcher(this@braceMatcher.languageId).also {
               meta.set(BraceMatcherDocumentMetaKey, it)
             }
           })

/**
 * Does the same lookup as the document property but never caches. A null editor or document passes
 * a null language id.
 */
fun getBraceMatcher(dbEditor: EditorEntity?): BraceMatcher<AST<*>> =
  braceMatcher(dbEditor?.document?.languageId)

fun MutableEditor.moveToMatchingBrace(braceMatcher: BraceMatcher<AST<*>>) {
  // With no syntax components there is no AST to search, so no command is opened and no history
  // place is recorded.
  if (document.syntaxDocumentComponents.isEmpty()) return
  command(EditorCommandType.NAVIGATION) {
    val cancellationToken = CancellationToken.NonCancellable
    // For example, with braces at 10..11 and 20..21: a caret at 10 goes to 21, and a caret at 20
    // goes to 10.
    moveAllCarets { caret ->
      val node = getActualAstAtOffset(caret.offset, caret.position.selectionStart, caret.position.selectionEnd)
        ?.let { ast ->
          braceMatcher.findBraces(
            ast,
            caret.position.offset,
            true,
            cancellationToken)
        } ?: emptyList()

      val oldRange = node
        .sortedBy { it.start }

      // Past the last brace: jump back to the first one; otherwise jump behind the last one.
      when {
        // If no braces are found, the caret is returned unchanged.
        oldRange.isEmpty() -> caret
        caret.position.offset >= oldRange.last().start -> caret.move(CaretPosition(oldRange.first().start))
        else -> caret.move(CaretPosition(oldRange.last().end))
      }
    }
    addHistoryPlace()
  }
}
