package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.api.workspace.document.LanguageId

/** Whether soft wrap is on by default for the editors of a language. */
interface DefaultLinesLayoutEntity : LegacyEntity {
  var languageId: LanguageId

  var softWrapEnabled: Boolean
}
