/*
 * Sends a StepOver command for the session's active debug stack without suspending, using trySend.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel

fun StepOverCommandAction(commandsChannel: SendChannel<DebugSessionCommand>, session: DebugSessionEntity) {
  commandsChannel.trySend(DebugSessionCommand.StepOver(session.activeDebugStackId))
}
