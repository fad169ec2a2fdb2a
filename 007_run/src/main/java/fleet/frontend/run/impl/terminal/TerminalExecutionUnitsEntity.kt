package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.run.api.RunNodeEntity

/**
 * Terminal block store attached to a run node; deleted together with that node.
 */
public interface TerminalExecutionUnitsEntity : LegacyEntity {

  /**
   * This annotation ties the entity's lifetime to the run node.
   */
  @CascadeDeleteBy
  public var runNodeEntity: RunNodeEntity

  public var store: TerminalBlockStore

}
