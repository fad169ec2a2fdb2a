/*
 * Picks the quote handlers for a document and caches the result of a database lookup by language
 * id in the document meta.
 */
@file:JvmName("QuoteHandlerKt")

package fleet.frontend.lang.quoteHandler

import andel.editor.MutableDocument

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.lookup

import fleet.frontend.lang.QuoteHandlerEntity
import fleet.frontend.lang.QuoteHandlersDocumentMetaKey
import fleet.frontend.language.LanguageIdDocumentMetaKey

fun MutableDocument.getQuoteHandlers(): List<QuoteHandler> {
    return meta[QuoteHandlersDocumentMetaKey] ?: run {
        // When no database is bound, the plain text handler is returned and nothing is cached.
        return@run if (!DbContext.isBound()) {
            listOf(PlainTextQuoteHandler) // No database is bound here
        } else {
            val langId = meta[LanguageIdDocumentMetaKey]
            val handlers =
                langId?.let { lookup(QuoteHandlerEntity::languageId, it).flatMap { it.quoteHandlers } }
                    ?.ifEmpty {
                    listOf(PlainTextQuoteHandler)
                } ?: return listOf(PlainTextQuoteHandler)
            meta[QuoteHandlersDocumentMetaKey] = handlers
            handlers
        }
    }

}
