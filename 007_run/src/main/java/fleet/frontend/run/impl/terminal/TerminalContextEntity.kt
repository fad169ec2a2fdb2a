/*
 * Database entity tying a run node to its terminal context and an immutability flag.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.run.api.RunNodeEntity

interface TerminalContextEntity : LegacyEntity {
  @CascadeDeleteBy
  var runNodeEntity: RunNodeEntity

  var context: TerminalContext

  var isImmutable: Boolean
}
