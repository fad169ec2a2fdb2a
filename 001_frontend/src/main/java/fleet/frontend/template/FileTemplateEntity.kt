/*
 * Declares a database entity linking a language identifier, indexed, to a template provider.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.workspace.document.LanguageId

interface FileTemplateEntity : LegacyEntity {
  @Indexed
  var languageId : LanguageId
  var provider : FileTemplateProvider
}
