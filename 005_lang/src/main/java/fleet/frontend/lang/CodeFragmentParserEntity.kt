/*
 * Database entity pairing a language id, indexed for lookup, with a code fragment parser.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.workspace.document.LanguageId
import fleet.ast.Parser

interface CodeFragmentParserEntity : LegacyEntity {
  @Indexed
  var languageId: LanguageId
  var parser: Parser
}
