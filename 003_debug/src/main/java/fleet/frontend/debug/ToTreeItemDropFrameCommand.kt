/*
 * Given a session's command channel, queues a DropFrame command carrying the bound stack frame's
 * id; trySend does not suspend, so a full or closed channel is not waited on.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel

internal class ToTreeItemDropFrameCommand(
  private val stackFrame: DebugStackFrameEntity,
) : (SendChannel<in DebugSessionCommand>, DebugSessionEntity) -> Unit {
  override fun invoke(commandsChannel: SendChannel<in DebugSessionCommand>, entity: DebugSessionEntity) {
    commandsChannel.trySend(DebugSessionCommand.DropFrame(stackFrame.debugStackFrameId))
  }
}
