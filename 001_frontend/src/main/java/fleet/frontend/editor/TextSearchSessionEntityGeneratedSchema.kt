/*
 * Holds the attribute ids the registrar found and builds TextSearchSessionEntityGeneratedImpl
 * instances that read and write through them.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Attribute ids in alphabetical property order, as the registrar passes them.
 */
class TextSearchSessionEntityGeneratedSchema(
  val currentQueryInHistoryAttr: Long,
  val findInputDataAttr: Long,
  val intervalsAttr: Long,
  val modeAttr: Long,
  val queryAttr: Long,
  val rangeThresholdAttr: Long,
  val replaceInputDataAttr: Long,
  val searchStatusAttr: Long,
  val totalCountAttr: Long
) : EntityFactory {
  /**
   * Each entity gets this schema object itself, so all instances share the same ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = TextSearchSessionEntityGeneratedImpl(eid, initialized, this)
}
