/*
 * Declares a database entity that stores placeholder highlighter info together with the language
 * ID it belongs to.
 */
package fleet.frontend.code.highlighting

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.api.workspace.document.LanguageId

interface PlaceholderHighlighterInfoHolder : LegacyEntity {
  var info: PlaceholderHighlighterInfo

  @Unique
  var languageId: LanguageId
}
