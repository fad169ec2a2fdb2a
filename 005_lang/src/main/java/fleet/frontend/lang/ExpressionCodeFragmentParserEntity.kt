/*
 * Declares a stored entity that pairs an @Indexed language id with a Parser.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.workspace.document.LanguageId
import fleet.ast.Parser

interface ExpressionCodeFragmentParserEntity : LegacyEntity {
    @Indexed
    var languageId: LanguageId
    var parser: Parser
}
