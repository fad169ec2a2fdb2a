/*
 * Database entity that pairs a language id, marked @Unique, with an Indenter instance.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.api.workspace.document.LanguageId

interface IndenterEntity : LegacyEntity {
  @Unique
  var languageId: LanguageId

  var indenter: Indenter
}
