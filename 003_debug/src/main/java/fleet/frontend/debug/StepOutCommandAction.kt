/*
 * Sends a StepOut command for the session's active debug stack without suspending, using trySend.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel

fun StepOutCommandAction(commandsChannel: SendChannel<DebugSessionCommand>, session: DebugSessionEntity) {
  commandsChannel.trySend(DebugSessionCommand.StepOut(session.activeDebugStackId))
}
