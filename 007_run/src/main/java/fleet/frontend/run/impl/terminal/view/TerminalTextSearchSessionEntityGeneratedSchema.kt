/*
 * Holds the ten attribute ids of the terminal text search session entity as Long values and acts
 * as the EntityFactory that builds its instances.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@Suppress(names = arrayOf("DEPRECATION", "KotlinRedundantDiagnosticSuppress", "RemoveRedundantQualifierName", "UNCHECKED_CAST"))
class TerminalTextSearchSessionEntityGeneratedSchema(
  val currentQueryInHistoryAttr: Long,
  val queryAttr: Long,
  val findInputDataAttr: Long,
  val intervalsAttr: Long,
  val modeAttr: Long,
  val rangeThresholdAttr: Long,
  val replaceInputDataAttr: Long,
  val searchStatusAttr: Long,
  val totalCountAttr: Long,
  val outputHolderEntityAttr: Long,
): EntityFactory {
  /**
   * Passes eid, the initialized flag and this same schema object to every instance it creates.
   */
  override fun create(eid: Int, initialized: Boolean): Entity {
    return TerminalTextSearchSessionEntityGeneratedImpl(eid, initialized, this)
  }
}
