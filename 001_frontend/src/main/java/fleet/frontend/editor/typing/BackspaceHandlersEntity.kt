package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.LegacyEntity

/**
 * The backspace handlers that one contribution registered.
 */
interface BackspaceHandlersEntity : LegacyEntity {
  var backspaceHandlers: List<BackspaceHandler>
}
