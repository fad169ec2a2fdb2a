/*
 * Declares an entity that pairs a language id, marked @Unique, with the ContextCommenter stored
 * for it.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.commenter.ContextCommenter

interface ContextCommenterEntity : LegacyEntity {
  @Unique
  var languageId: LanguageId
  var contextCommenter: ContextCommenter
}
