/*
 * Database entity holding one contributed list of typing handlers.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Required

interface TypingHandlersEntity : LegacyEntity {
  @Required
  var typingHandlers: List<TypingHandler>
}
