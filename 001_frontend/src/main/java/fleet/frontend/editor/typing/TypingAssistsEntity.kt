/*
 * Stores, per language, the typing assists run on delete, backspace, typed characters and enter.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

interface TypingAssistsEntity : LegacyEntity {
  @Indexed var language: GeneralizedLanguageId
  var onDelete: List<TypingAssist>
  var onBackspace: List<TypingAssist>
  var onChar: List<TypingAssist>
  var onEnter: List<TypingAssist>
}
