/*
 * Holds the two attribute ids and creates entity objects that read and write through them.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class DebugSessionChannelEntityGeneratedSchema (val channelAttr: Long, val sessionEntityAttr: Long): EntityFactory {
  /**
   * Every entity created here shares this one schema instance.
   */
  override fun create(eid: Int, initialized: Boolean): Entity =
    DebugSessionChannelEntityGeneratedImpl(eid, initialized, this)
}
