/*
 * Finds the Enter handlers for a document by reading its language id from the document meta and
 * looking up the single EnterHandlerEntity registered for that id in the thread-bound database. It
 * also wraps a legacy brace handler for typing assists. That check finds the nearest
 * non-whitespace leaves on both sides of the caret and asks the handler whether the pair applies.
 */
package fleet.frontend.lang.enterHandler

import andel.editor.MutableDocument
import andel.editor.TransientEditor
import andel.leadingWhiteSpaceAtOffset
import andel.trailingWhiteSpaceAtOffset
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.lang.EnterHandlerEntity
import fleet.frontend.language.LanguageIdDocumentMetaKey

/**
 * Language-specific Enter: [preprocessEnter] runs at the caret before the line break is typed,
 * [postProcessEnter] after it, on the new line.
 */
interface EnterHandler {
  suspend fun TransientEditor.preprocessEnter()
  suspend fun TransientEditor.postProcessEnter()
}

val MutableDocument.enterHandlers: List<EnterHandler>
  get() {
    // With no bound database or no language id, the result is an empty list rather than an error.
    if (!DbContext.isBound()) return emptyList()
    return when (val languageId = meta[LanguageIdDocumentMetaKey]) {
      null -> emptyList()
      else -> {
        // at most one entity may be registered per language
        val prop = EnterHandlerEntity::languageId
        var single: EnterHandlerEntity? = null
        var found = false
        for (element in lookupImpl(DbContext.threadBound.impl, prop, languageId, EnterHandlerEntity::class)) {
          // A second match throws, so duplicate registrations for a language surface immediately.
          if (found) {
            throw IllegalArgumentException(
              "Collection contains more than one matching element: $single, $element  searched prop $prop and value $languageId")
          }
          single = element
          found = true
        }
        single?.enterHandlers ?: emptyList()
      }
    }
  }


fun TypingAssistsBuilder.legacyBraceHandlerAdapter(lBrace: Any, rBrace: Any) {
  val origin = BraceHandlerAdapter(lBrace, rBrace)
  enterHandlerWrapper(origin) {
    // let's investigate left and right leaves walking through whitespaces
    val root = getActualAST()!!.root()
    val documentText = document.text
    val offset = currentCaret.offset
    val textView = documentText.view()
    val leadingWsChars = leadingWhiteSpaceAtOffset(textView, offset.toInt())
    val trailingWsChars = trailingWhiteSpaceAtOffset(textView, offset.toInt())
    // For example, with the caret at 10 and two spaces before it, leftWsOffset is 8 and the left
    // leaf is read at 7, the last character before the whitespace.
    val leftWsOffset = offset - leadingWsChars

    // If either side has no leaf, the lambda yields false.
    val left = root.leafByOffset(leftWsOffset - 1L) ?: return@enterHandlerWrapper false
    val right = root.leafByOffset(offset + trailingWsChars) ?: return@enterHandlerWrapper false
    origin.isApplicable(left, right)
  }
}
