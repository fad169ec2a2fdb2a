/*
 * Declares an entity that maps a language id, unique among these entities, to a function giving a
 * syntax node's presentable aspect or null.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode

interface PresentableNodeAspectProviderEntity : LegacyEntity {
  @Unique var languageId: LanguageId

  var provider: (SyntaxNode) -> PresentableNodeAspect?
}
