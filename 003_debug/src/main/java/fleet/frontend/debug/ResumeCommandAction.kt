/*
 * Requests a resume by sending the session-wide Resume command, which carries no stack id, via
 * trySend.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.protocol.debug.DebugSessionCommand
import kotlinx.coroutines.channels.SendChannel

fun ResumeCommandAction(commandsChannel: SendChannel<DebugSessionCommand>, entity: DebugSessionEntity) {
  commandsChannel.trySend(DebugSessionCommand.Resume)
}
