package fleet.frontend.debug

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.debug.DebugSessionEntity
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel

/**
 * Cascade-dependent entity.
 * When [sessionEntity] is deleted, [this] is deleted as well.
 */
interface DebugSessionChannelEntity : LegacyEntity {
  /**
   * Send side for commands to the debug session; removed with this entity.
   */
  var channel: SendChannel<DebugSessionCommand>

  @CascadeDeleteBy
  var sessionEntity: DebugSessionEntity
}
