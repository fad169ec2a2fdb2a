/*
 * A database entity that maps a language id, unique among these entities, to its brace matcher.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.api.workspace.document.LanguageId
import fleet.ast.AST
import noria.model.components.editor.BraceMatcher

interface BraceMatcherEntity : LegacyEntity {
  @Unique
  var languageId: LanguageId

  var matcher: BraceMatcher<AST<*>>
}
