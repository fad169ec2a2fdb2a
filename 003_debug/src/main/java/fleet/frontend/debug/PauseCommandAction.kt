/*
 * Requests a pause by sending the session-wide Pause command, which carries no stack id, via
 * trySend.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel

fun PauseCommandAction(commandsChannel: SendChannel<DebugSessionCommand>, entity: DebugSessionEntity) {
  commandsChannel.trySend(DebugSessionCommand.Pause)
}
