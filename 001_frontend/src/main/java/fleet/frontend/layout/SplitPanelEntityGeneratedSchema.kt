/*
 * Holds the eleven attribute ids of SplitPanelEntity and serves as its entity factory.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SplitPanelEntityGeneratedSchema(
  val parentAttr: Long,
  val focusCounterAttr: Long,
  val useCounterAttr: Long,
  val visibleAttr: Long,
  val availableLayoutsAttr: Long,
  val activeIndexAttr: Long,
  val splitLayoutAttr: Long,
  val lastSplitRatioAttr: Long,
  val splitsAttr: Long,
  val lengthAttr: Long,
  val activePreviewWideAttr: Long,
) : EntityFactory {
  /**
   * Each entity made gets this schema object, so all split panels read the same attribute ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = SplitPanelEntityGeneratedImpl(eid, initialized, this)
}
