package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.api.workspace.document.LanguageId

/**
 * The peculiarities a language registers; at most one entity per language.
 */
interface LangPeculiaritiesEntity : LegacyEntity {
  @Unique
  var languageId: LanguageId

  var langPeculiarities: LangPeculiarities
}
