/*
 * Database entity that maps a unique language id to a function returning the parsers for a
 * document location.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.api.workspace.DocumentLocation
import fleet.api.workspace.document.LanguageId
import fleet.ast.Parser

interface MultiRootParserEntity : LegacyEntity {
  @Unique
  var languageId: LanguageId

  var parser: (DocumentLocation) -> List<Parser>
}
