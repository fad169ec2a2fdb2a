package fleet.frontend.lang

import andel.editor.DocumentMetaKey
import fleet.ast.AST
import fleet.frontend.lang.quoteHandler.QuoteHandler
import noria.model.components.editor.BraceMatcher
import java.util.Optional

/** The brace matcher of a document's language, cached in its meta. */
object BraceMatcherDocumentMetaKey : DocumentMetaKey<BraceMatcher<AST<*>>>

/** The quote handlers of a document's language, cached in its meta. */
object QuoteHandlersDocumentMetaKey : DocumentMetaKey<List<QuoteHandler>>

/** The indenter of a document's language (empty when it has none), cached in its meta. */
object IndenterDocumentMetaKey : DocumentMetaKey<Optional<Indenter>>
