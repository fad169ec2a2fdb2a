/*
 * Requests a stop by sending the session-wide Stop command, which carries no stack id, via
 * trySend.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel

fun StopCommandAction(commandsChannel: SendChannel<DebugSessionCommand>, entity: DebugSessionEntity) {
  commandsChannel.trySend(DebugSessionCommand.Stop)
}
