/*
 * Holds the seventeen attribute ids of TextSearchSessionComponentEntity and builds its entities;
 * each entity keeps this schema and reads the ids from it on every property access.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Attribute ids in alphabetical property order, as the registrar passes them.
 */
class TextSearchSessionComponentEntityGeneratedSchema(
  val currentQueryInHistoryAttr: Long,
  val debugNameAttr: Long,
  val documentAttr: Long,
  val editorAttr: Long,
  val findInputDataAttr: Long,
  val gutterWidgetsAttr: Long,
  val inlaysAttr: Long,
  val interlinesAttr: Long,
  val intervalsAttr: Long,
  val layerAttr: Long,
  val modeAttr: Long,
  val postlinesAttr: Long,
  val queryAttr: Long,
  val rangeThresholdAttr: Long,
  val replaceInputDataAttr: Long,
  val searchStatusAttr: Long,
  val totalCountAttr: Long
) : EntityFactory {
  /**
   * Each entity gets the eid and initialized flag as given, plus this shared schema.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = TextSearchSessionComponentEntityGeneratedImpl(eid, initialized, this)
}
