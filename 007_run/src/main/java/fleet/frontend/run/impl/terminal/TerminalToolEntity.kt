/*
 * Stores one terminal tool per output kind; outputKind is marked unique.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.common.run.api.RunOutputKind

interface TerminalToolEntity : LegacyEntity {
  @Unique
  var outputKind: RunOutputKind
  var tool: TerminalTool
}
