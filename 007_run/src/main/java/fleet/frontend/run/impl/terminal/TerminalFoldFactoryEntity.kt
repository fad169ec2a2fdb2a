/*
 * Entity interface holding one factory function that yields a TerminalFoldProcessor.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.frontend.run.api.terminal.TerminalFoldProcessor

internal interface TerminalFoldFactoryEntity : LegacyEntity {
  var factory: () -> TerminalFoldProcessor
}
