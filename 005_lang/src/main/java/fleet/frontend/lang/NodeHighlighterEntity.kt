/*
 * Declares an entity that pairs an indexed language id with a function giving text attribute keys,
 * or null, for a syntax node.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import noria.model.components.editor.TextAttributesKey

interface NodeHighlighterEntity : LegacyEntity {
  @Indexed
  var languageId: LanguageId
  var highlighter: (SyntaxNode) -> List<TextAttributesKey>?
}
