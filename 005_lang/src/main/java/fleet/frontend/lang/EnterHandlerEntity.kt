package fleet.frontend.lang

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.enterHandler.EnterHandler

/**
 * The Enter handlers a language registers; at most one entity per language.
 */
interface EnterHandlerEntity : LegacyEntity {
  var enterHandlers: List<EnterHandler>

  @Indexed
  var languageId: LanguageId
}
