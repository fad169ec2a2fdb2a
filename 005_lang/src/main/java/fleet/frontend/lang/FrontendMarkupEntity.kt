/*
 * Entity that ties an indexed language id to a highlighter function returning markup data, or
 * null, for a syntax node.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode

public interface FrontendMarkupEntity : LegacyEntity {
  @Indexed
  public var languageId: LanguageId
  public var highlighter: (SyntaxNode) -> FrontendMarkupData?
}
