package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Holds the registered attribute ids of ActiveDebugFrameEntity, its own and those it takes from
 * DocumentMarkupEntity, and creates entities bound to them.
 */
class ActiveDebugFrameEntityGeneratedSchema(
  val activeFrameAttr: Long,
  val documentRetainerAttr: Long,
  val keyAttr: Long,
  val gutterWidgetsAttr: Long,
  val inlaysAttr: Long,
  val interlinesAttr: Long,
  val intervalsAttr: Long,
  val layerAttr: Long,
  val postlinesAttr: Long,
  val documentAttr: Long,
  val debugNameAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = ActiveDebugFrameEntityGeneratedImpl(eid, initialized, this)
}
