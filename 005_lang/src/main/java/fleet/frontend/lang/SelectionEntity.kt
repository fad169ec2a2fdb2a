/*
 * Entity that holds one LanguageSelection for each language id, which is marked unique.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.api.workspace.document.LanguageId

interface SelectionEntity : LegacyEntity {
  @Unique
  var languageId: LanguageId
  var selection: LanguageSelection
}
