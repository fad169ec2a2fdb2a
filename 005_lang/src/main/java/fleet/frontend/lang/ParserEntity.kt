/*
 * Entity pairing a language id with its parser; @Unique keeps each id to one entity.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.api.workspace.document.LanguageId
import fleet.ast.Parser

interface ParserEntity : LegacyEntity {
  @Unique
  var languageId: LanguageId
  var parser: Parser
}
