/*
 * Backs the channel entity's two properties with database attributes. Each getter and setter goes
 * through RTget or RTset, using the attribute id that the shared schema object supplies.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.debug.DebugSessionEntity
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel

class DebugSessionChannelEntityGeneratedImpl (eid: Int, initialized: Boolean, val entitySchema: DebugSessionChannelEntityGeneratedSchema): BaseEntity(eid, DebugSessionChannelEntity::class, initialized), DebugSessionChannelEntity {
  /**
   * The getter casts the stored value without a check. A value of the wrong type therefore fails
   * only when it is used.
   */
  override var channel: SendChannel<DebugSessionCommand>
    get() = ((this).RTget((this.entitySchema).channelAttr)) as SendChannel<DebugSessionCommand>
    set(value) {
        ((this).RTset((this.entitySchema).channelAttr, value))
    }
  override var sessionEntity: DebugSessionEntity
    get() = ((this).RTget((this.entitySchema).sessionEntityAttr)) as DebugSessionEntity
    set(value) {
        ((this).RTset((this.entitySchema).sessionEntityAttr, value))
    }

}
