/*
 * Entity that stores, for one language id, the list of quote handlers for that language.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.quoteHandler.QuoteHandler

interface QuoteHandlerEntity : LegacyEntity {

  @Indexed
  var languageId: LanguageId

  var quoteHandlers: List<QuoteHandler>
}
