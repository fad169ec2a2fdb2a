package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import noria.model.Action

/**
 * An action that the terminal's context menu offers, made for the terminal it is opened on.
 */
interface TerminalMenuActionEntity : LegacyEntity {
  var factory: (TerminalContext) -> Action
}
