/*
 * Queues a force-step-into command aimed at the session's active debug stack.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel

fun ForceStepIntoCommandAction(commandsChannel: SendChannel<DebugSessionCommand>, session: DebugSessionEntity) {
  // trySend never suspends, and its result is ignored, so a full or closed channel drops the
  // command silently.
  commandsChannel.trySend(DebugSessionCommand.ForceStepInto(session.activeDebugStackId))
}
